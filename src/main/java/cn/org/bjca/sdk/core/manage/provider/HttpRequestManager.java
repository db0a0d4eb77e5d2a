/*
 * An eager singleton with no state. request serializes the bean with Gson under the key "jsonMap",
 * which HttpAsyncTask reads back as the request body, and starts the task. The call returns at
 * once, and the listener hears the answer later on the main thread.
 */
package cn.org.bjca.sdk.core.manage.provider;

import cn.org.bjca.sdk.core.utils.network.HttpAsyncTask;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Posts a request bean as JSON to the certificate service.
 */
public final class HttpRequestManager {

    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void request(String url, Object bean, HttpResultListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jsonMap", new Gson().toJson(bean));
        new HttpAsyncTask(HttpAsyncTask.POST_JSON, url, params, listener).execute();
    }
}

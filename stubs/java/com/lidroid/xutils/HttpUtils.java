/* Small replacement for xUtils 2 (not served): sends a request over HttpURLConnection on a worker thread and delivers the answer on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final int TIMEOUT_MILLIS = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpException error;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(TIMEOUT_MILLIS);
                        conn.setReadTimeout(TIMEOUT_MILLIS);
                        conn.setRequestMethod(method.name());
                        if (method == HttpRequest.HttpMethod.POST) {
                            // RequestParams holds no parameters yet: the form body is empty.
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                            conn.setFixedLengthStreamingMode(0);
                            conn.getOutputStream().close();
                        }
                        int status = conn.getResponseCode();
                        if (status >= 200 && status < 300) {
                            deliverSuccess(callBack, read(conn.getInputStream()));
                            return;
                        }
                        InputStream err = conn.getErrorStream();
                        String body = err == null ? "" : read(err);
                        error = new HttpException(status, body.isEmpty() ? conn.getResponseMessage() : body);
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    error = new HttpException(e);
                }
                deliverFailure(callBack, error);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void deliverSuccess(final RequestCallBack<String> callBack, final String body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<String>(body));
            }
        });
    }

    private static void deliverFailure(final RequestCallBack<String> callBack, final HttpException error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}

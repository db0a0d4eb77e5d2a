/* Small replacement for xUtils 2 (not served): the callback of HttpUtils.send, called on the main thread. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** The server answered with a 2xx status; the body is in responseInfo.result. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** The request could not be made or the server answered with another status. */
    public abstract void onFailure(HttpException error, String msg);
}

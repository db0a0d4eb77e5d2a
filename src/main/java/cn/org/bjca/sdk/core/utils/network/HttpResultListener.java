/*
 * When a listener is given, each task calls exactly one of onSuccess or onFailure, once. The
 * content it hands over may be null.
 */
package cn.org.bjca.sdk.core.utils.network;

import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;

/**
 * The answer of an HttpAsyncTask, on the main thread: onSuccess for HTTP 200, onFailure otherwise.
 */
public interface HttpResultListener {

    void onSuccess(HttpResultEntity result);

    void onFailure(HttpResultEntity result);
}

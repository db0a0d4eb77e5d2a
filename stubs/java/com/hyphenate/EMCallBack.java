/* Stand-in for the Easemob (Hyphenate) IM SDK, which is not served: callback of an asynchronous IM call. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

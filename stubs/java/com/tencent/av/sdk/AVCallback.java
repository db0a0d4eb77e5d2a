/* Stand-in for the Tencent AV SDK, which is not served: the answer to an asynchronous call. */
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String errMsg);
}

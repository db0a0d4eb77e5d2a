/*
 * Writes at debug level under the fixed tag BJCA_SDK.
 */
package cn.org.bjca.sdk.core.manage;

import android.util.Log;

/**
 * The SDK's progress log.
 */
public final class LogManager {

    public static void printLog(String message) {
        Log.d("BJCA_SDK", message);
    }
}

/*
 * clientId is shared by all callers and starts empty, so the tag reads "BJCA_SDK " until
 * setClientId runs. The five logging methods make the same error-level call with the exception's
 * stack trace.
 */
package cn.org.bjca.sdk.core.utils;

import android.util.Log;

/**
 * The SDK's error log, tagged with the client id it works for.
 */
public final class LogUtils {

    private static String clientId = "";

    public static void setClientId(String id) {
        clientId = id;
    }

    private static String tag() {
        return "BJCA_SDK " + clientId;
    }

    public static void e(String where, Exception e) {
        Log.e(tag(), where, e);
    }

    public static void error(String where, Exception e) {
        Log.e(tag(), where, e);
    }

    public static void logError(String where, Exception e) {
        Log.e(tag(), where, e);
    }

    public static void logException(String where, Exception e) {
        Log.e(tag(), where, e);
    }

    public static void printError(String where, Exception e) {
        Log.e(tag(), where, e);
    }
}

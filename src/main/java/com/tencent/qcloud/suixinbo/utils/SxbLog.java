/*
 * Thin wrappers that pass tag and message straight to android.util.Log at debug or info level.
 */
package com.tencent.qcloud.suixinbo.utils;

import android.util.Log;

/**
 * 视频模块的日志
 */
public class SxbLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

}

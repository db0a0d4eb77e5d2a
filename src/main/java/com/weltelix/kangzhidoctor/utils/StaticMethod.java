package com.weltelix.kangzhidoctor.utils;

import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.interfaces.Constants;

import java.io.File;

/**
 * Helpers shared by the screens.
 */
public class StaticMethod {
    /** Taps closer together than this are taken as one. */
    private static final long CLICK_INTERVAL = 500;
    private static long lastClick;

    /**
     * Whether a tap may act now: false for a tap that follows the last accepted one within the interval, so that a
     * double tap does not start the same work twice.
     */
    public static synchronized boolean enableClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClick;
        if (lastClick != 0 && gap >= 0 && gap < CLICK_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }

    /**
     * The address of the file name in the folder, for another app (the camera, the installer): a content URI through
     * the app's FileProvider from Android 7 on, a file URI before. With makeDirs the folder is made when missing.
     */
    public static Uri getUriFromTempPath(File dir, String name, boolean makeDirs) {
        if (makeDirs && !dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        if (Build.VERSION.SDK_INT >= 24) {
            BaseApplication app = BaseApplication.getApplication();
            return FileProvider.getUriForFile(app, Constants.getFileProviderName(app), file);
        }
        return Uri.fromFile(file);
    }
}

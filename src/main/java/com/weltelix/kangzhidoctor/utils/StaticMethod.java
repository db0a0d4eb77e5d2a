package com.weltelix.kangzhidoctor.utils;

import android.os.SystemClock;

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
}

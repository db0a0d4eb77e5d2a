/*
 * Keeps one process-wide application Context and uses it to read, write and remove string values
 * in the private preferences file "ywqData". init must run before any other call. Until then
 * getPreferences yields null, so saves are skipped without notice, removeValue returns false and
 * getValue returns an empty string instead of the given default.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 临时XML存储管理
 */
public class AppPreferences {

    private static Context appContext = null;

    public static void init(Context context) {
        if (appContext == null) {
            // Stores the application context rather than the passed one; only the first init takes
            // effect and later calls are ignored.
            appContext = context.getApplicationContext();
        }
    }

    private static SharedPreferences getPreferences() {
        if (appContext == null) {
            return null;
        }

        return appContext.getSharedPreferences("ywqData", Context.MODE_PRIVATE);
    }

    public static void saveValue(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String getValue(String key, String defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, defaultValue);
    }

    public static boolean removeValue(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            return editor.commit();
        }

        return false;
    }
}

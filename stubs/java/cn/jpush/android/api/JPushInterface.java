/* Stand-in for the JPush SDK, which is not served: the alias is kept in memory, no push server. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static String getAlias() {
        return alias;
    }
}

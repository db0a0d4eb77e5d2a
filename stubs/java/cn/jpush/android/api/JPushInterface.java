/* Stand-in for the JPush SDK, which is not served: the alias is kept in memory, no push server. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** What the push service broadcasts to the app's receiver (category: the app's package). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        // Only kept in memory; the JPush SDK also registers the alias with its push server.
        alias = newAlias;
    }

    public static String getAlias() {
        return alias;
    }
}

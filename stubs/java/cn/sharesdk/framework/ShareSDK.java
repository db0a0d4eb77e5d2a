/* Stand-in for ShareSDK, which is not served: initialisation only. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}

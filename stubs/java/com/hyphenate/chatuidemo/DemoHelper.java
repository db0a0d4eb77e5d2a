/* Stand-in for the Easemob demo module's DemoHelper, which is not served: it delegates to the EMClient stand-in. */
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Both arguments are ignored here, while the SDK uses the context to reach the device.
     */
    public void init(Context context) {
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken);
        // Always reports success at once here, while the demo's helper may report onError.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}

/* Stand-in for the Tencent video (suixinbo) module, which is not served: the video login kept in memory, no server. */
package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LogoutView;

public class LoginHelper {
    private static String loggedInUser;
    private LoginView view;
    private LogoutView logoutView;

    public LoginHelper(Context context) {
    }

    public LoginHelper(Context context, LoginView view) {
        this.view = view;
    }

    public LoginHelper(Context context, LogoutView logoutView) {
        this.logoutView = logoutView;
    }

    /** Logs in when an identifier and a user signature are given, and tells the view. */
    public void tlsLogin(String id, String userSig, String name) {
        boolean ok = id != null && !id.isEmpty() && userSig != null && !userSig.isEmpty();
        loggedInUser = ok ? id : null;
        if (ok) {
            // the video room enters with this account and signature
            MySelfInfo.getInstance().setId(id);
            MySelfInfo.getInstance().setUserSig(userSig);
        }
        if (view != null) {
            if (ok) {
                view.loginSucc();
            } else {
                view.loginFail();
            }
        }
    }

    public void imLogout() {
        loggedInUser = null;
        MySelfInfo.getInstance().setId(null);
        MySelfInfo.getInstance().setUserSig(null);
        if (logoutView != null) {
            // Logout always succeeds here and logoutFail is never called, while the module's
            // logout can fail.
            logoutView.logoutSucc();
        }
    }

    public static String getLoggedInUser() {
        return loggedInUser;
    }

    public void onDestory() {
        view = null;
    }
}

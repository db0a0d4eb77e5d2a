/* Stand-in for the Tencent video (suixinbo) module, which is not served: the logout result callback. */
package com.tencent.qcloud.suixinbo.presenters.viewinface;

public interface LogoutView {
    void logoutSucc();

    void logoutFail();
}

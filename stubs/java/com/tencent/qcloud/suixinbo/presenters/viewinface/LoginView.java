/* Stand-in for the Tencent video (suixinbo) module, which is not served: the login result callback. */
package com.tencent.qcloud.suixinbo.presenters.viewinface;

public interface LoginView {
    void loginSucc();

    void loginFail();
}

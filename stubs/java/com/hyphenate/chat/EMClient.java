/* Stand-in for the Easemob (Hyphenate) IM SDK, which is not served: the chat login kept in memory, no server;
   a logout drops the signed-in user's conversations, as the SDK closes that user's store. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Logs in when both name and password are given, else reports an error, as the IM server would. */
    public void login(String name, String password, EMCallBack callback) {
        // Answers at once on the caller's thread; the SDK calls back later from its own thread.
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            currentUser = null;
            callback.onError(1, "invalid user name or password");
        } else {
            currentUser = name;
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
        chatManager.clear();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        // Unlike the SDK, a login does not outlast the process.
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}

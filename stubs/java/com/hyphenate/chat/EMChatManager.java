/* Stand-in for the Easemob (Hyphenate) IM SDK, which is not served: no conversations are stored. */
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}

/* Stand-in for the Easemob (Hyphenate) IM SDK, which is not served: no groups are stored. */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}

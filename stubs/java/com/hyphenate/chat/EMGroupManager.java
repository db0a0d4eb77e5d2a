/* Stand-in for the Easemob (Hyphenate) IM SDK, which is not served: groups live in memory only, so there is nothing to load. */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}

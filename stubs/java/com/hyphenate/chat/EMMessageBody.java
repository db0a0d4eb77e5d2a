/* Stand-in for the Easemob (Hyphenate) IM SDK, which is not served: the common type of a message's content. */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}

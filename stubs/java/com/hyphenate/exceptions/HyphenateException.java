/* Stand-in for the Easemob (Hyphenate) IM SDK, which is not served: the SDK's checked exception. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}

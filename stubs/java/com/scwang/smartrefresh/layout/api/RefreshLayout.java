/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh, not served on Maven Central):
 * only the members this app calls.
 */
package com.scwang.smartrefresh.layout.api;

/** A container that the user pulls down to refresh its content. */
public interface RefreshLayout {
    /** Ends the refresh the listener started; success tells whether the load worked. */
    RefreshLayout finishRefresh(boolean success);
}

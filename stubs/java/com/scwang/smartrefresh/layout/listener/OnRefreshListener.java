/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh, not served on Maven Central).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the user has pulled the layout far enough to refresh. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}

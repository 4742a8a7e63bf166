/*
 * Stand-in for OnRefreshListener of SmartRefreshLayout 1.x, which no registry here serves: told when
 * the user has pulled a RefreshLayout down to refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}

/*
 * Stand-in for RefreshLayout of SmartRefreshLayout 1.x, which no registry here serves: the face of a
 * pull-to-refresh layout that its OnRefreshListener is handed (SmartRefreshLayout implements it).
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Called back when the user pulls the content down past the refresh point and lets go. */
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Turns pulling down to refresh on or off. */
    RefreshLayout setEnableRefresh(boolean enabled);

    /** Ends the refresh in progress: the content slides back up. */
    RefreshLayout finishRefresh(boolean success);
}

package com.scwang.smartrefresh.layout.api;

// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served): the layout handed to the
// listeners. SmartRefreshLayout implements it on top of the served 2.x kernel.
public interface RefreshLayout {

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}

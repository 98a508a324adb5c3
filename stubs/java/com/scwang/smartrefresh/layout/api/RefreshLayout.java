package com.scwang.smartrefresh.layout.api;

// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served): the layout handed to the
// listeners, with the served 2.x kernel's calls. SmartRefreshLayout implements it.
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}

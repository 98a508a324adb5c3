package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (not served). It is also a listener of
// the served 2.x kernel: the kernel's call is handed on with the layout as the 1.x type.
public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The kernel passes the layout itself, a 1.x SmartRefreshLayout
        onLoadMore((RefreshLayout) refreshLayout);
    }
}

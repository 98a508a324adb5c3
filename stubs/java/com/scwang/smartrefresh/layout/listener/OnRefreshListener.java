package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (not served). It is also a listener of
// the served 2.x kernel: the kernel's call is handed on with the layout as the 1.x type.
public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    @Override
    default void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The kernel passes the layout itself, a 1.x SmartRefreshLayout
        onRefresh((RefreshLayout) refreshLayout);
    }
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x {@code OnRefreshLoadMoreListener}: called when a refresh or a
 * load-more starts.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}

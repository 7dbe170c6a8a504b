// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x: what the container asks of its header and footer views.
 */
public interface RefreshInternal {
    /** The view the container places above (header) or below (footer) its content. */
    View getView();

    /** colors[0]: background, colors[1]: text and icons. */
    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshState newState);

    /** The refresh or load-more ended; the view shows the outcome. */
    void onFinish(boolean success);
}

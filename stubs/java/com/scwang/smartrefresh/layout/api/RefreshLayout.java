// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x {@code RefreshLayout}: the type the refresh and load-more
 * callbacks receive ({@link com.scwang.smartrefresh.layout.SmartRefreshLayout} implements it).
 * The app's callbacks call nothing through it.
 */
public interface RefreshLayout {
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x {@code RefreshHeader}: a view shown above the content while
 * pulling down and refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}

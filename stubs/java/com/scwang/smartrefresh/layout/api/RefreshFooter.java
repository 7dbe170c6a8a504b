// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x {@code RefreshFooter}: a view shown below the content while
 * pulling up and loading more.
 */
public interface RefreshFooter extends RefreshInternal {
}

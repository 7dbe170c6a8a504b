// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a small replacement written from the app's callers.
package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x {@code MultiItemEntity}: an item that says which
 * row layout (registered with {@code BaseMultiItemQuickAdapter.addItemType}) it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}

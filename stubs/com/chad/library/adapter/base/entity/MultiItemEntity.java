/*
 * Stand-in for BaseRecyclerViewAdapterHelper's (2.x) MultiItemEntity: an item that says which of
 * a BaseMultiItemQuickAdapter's registered item types (layouts) it is shown with.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

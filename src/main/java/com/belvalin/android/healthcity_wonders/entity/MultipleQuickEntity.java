/*
 * Wraps one home-page list item for a multi-type adapter. getItemType supplies the view type
 * through MultiItemEntity, and all three values are fixed at construction.
 */
package com.belvalin.android.healthcity_wonders.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页多类型条目：类型、数据、所占列数
 */
public class MultipleQuickEntity implements MultiItemEntity {
    private final int itemType;
    /**
     * Untyped payload, so the caller must cast it according to itemType.
     */
    private final Object t;
    /**
     * Number of grid columns this item occupies; nothing here checks it against the grid's column
     * count.
     */
    private final int spanSize;

    public MultipleQuickEntity(int itemType, Object t, int spanSize) {
        this.itemType = itemType;
        this.t = t;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getT() {
        return t;
    }

    public int getSpanSize() {
        return spanSize;
    }
}

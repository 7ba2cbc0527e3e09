/*
 * Immutable event holding only the clicked notice's index; no bounds check against the list is
 * made here.
 */
package com.belvalin.android.healthcity_wonders.eventbus;

/**
 * 首页公告条目点击：公告在列表中的位置
 */
public class NoticeMessage {
    private final int position;

    public NoticeMessage(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

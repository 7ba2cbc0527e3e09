/*
 * Carries the tab index in a public final field, set once in the constructor and read directly.
 */
package com.belvalin.android.healthcity_wonders.eventbus;

/**
 * 底部栏重复点击当前tab
 */
public class TabSelectedEvent {
    public final int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}

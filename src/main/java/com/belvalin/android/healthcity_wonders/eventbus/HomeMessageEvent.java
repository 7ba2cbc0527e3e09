/*
 * Immutable click event carrying a home item's display name and target address. Both are fixed at
 * construction and can only be read afterwards.
 */
package com.belvalin.android.healthcity_wonders.eventbus;

/**
 * 首页条目点击：名称和要打开的地址
 */
public class HomeMessageEvent {
    private final String name;
    private final String url;

    public HomeMessageEvent(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

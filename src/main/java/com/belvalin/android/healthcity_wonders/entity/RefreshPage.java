/*
 * Read-only pair of relative paths with no setters; both getters return null until the fields are
 * filled.
 */
package com.belvalin.android.healthcity_wonders.entity;

/**
 * 页面再次显示时要刷新：pageUrl 的页面改为加载 refreshUrl（都是相对 hostIp 的路径）
 */
public class RefreshPage {
    private String pageUrl;
    private String refreshUrl;

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }
}

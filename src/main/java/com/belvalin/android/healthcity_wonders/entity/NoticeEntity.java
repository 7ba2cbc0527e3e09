/*
 * Response holder with getters only; code and message are returned as given and never checked
 * here.
 */
package com.belvalin.android.healthcity_wonders.entity;

/**
 * 公告接口的返回：code "0" 成功，data 为公告数组的JSON文本
 */
public class NoticeEntity {
    private String code;
    private String message;
    /**
     * Kept as text, so a caller must parse the notice array from it again.
     */
    private String data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}

/*
 * Marker class with no fields, so only its type carries meaning.
 */
package com.belvalin.android.healthcity_wonders.eventbus;

public class FinishPageMessage {
    /**
     * 用于管理页面关闭的消息传递对象
     */
}

/*
 * Process-wide mutable state shared by the SDK classes. H5UrlBuilder reads the order and hospital
 * fields to build result links, and TradeStatusQuery reads and rewrites syncId and orderId while
 * polling.
 */
package com.norronix.deqingsdk.all;

import android.content.Context;

import com.norronix.deqingsdk.pub.BaseArgs;

class SdkGlobals {
    public static String merchantId = "YOUR_MERCHANT_ID";
    public static String sessionToken = "";
    public static BaseArgs baseArgs;
    public static String signType = "RSA";
    public static String apiVersion = "1.0.0";
    /**
     * Empty means no sync is pending, so syncTradeStatus queries orderId straight away.
     */
    public static String syncId = "";
    public static String orderId = "";
    public static String channelId = "";
    public static int sceneType = 0;
    public static int bizType = 0;
    public static String institutionId = "";
    public static String hospitalName = "";
    public static String totalAmount = "";
    public static Boolean debugEnabled = false;
    public static String returnUrl = "";
    public static String notifyUrl = "";
    public static String payMode = "";
    public static Context appContext;
    public static SDKWebDQActivity webActivity;

    public static String lastErrorCode = "-1";
}

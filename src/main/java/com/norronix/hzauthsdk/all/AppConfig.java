/*
 * Process-wide static state shared by the SDK's screens: call parameters, the open web activity,
 * and flags that the web screen sets and reads.
 */
package com.norronix.hzauthsdk.all;

/**
 * app基本信息
 */

class AppConfig {

    // SDK调用所需信息
    public static String appId = "YOUR_APP_ID";
    public static String extraInfo = "";
    public static String signAlgorithm = "RSA";
    public static String sdkVersion = "1.0.0";
    public static SDKWebHZActivity webActivity;  // 当前打开的 SDKWebHZActivity
    public static String pendingUrl;
    public static String pendingToken;
    public static boolean authSucceeded; // 开通成功
    public static Boolean authFlag = false;
    public static String userId = "";
    public static String extraData = "";
    public static String userName = "";
    /**
     * Compared with "1" to choose between the two face-check endpoints.
     */
    public static String statusCode = "-1";

}

package com.norronix.hzauthsdk.hllivenessdetection.model;

/**
 * 活体检测结果, 由检测界面写入, 调用方在 onActivityResult 中读取
 */
public class HLLivenessDetectionResult {
    public static HLLivenessDetectionResultCode resultCode;
    public static String detectionString; // 检测数据
    public static String actionImageString; // 动作图片, base64 JPEG

    public static void clearData() {
        resultCode = null;
        detectionString = null;
        actionImageString = null;
    }
}

/*
 * Extra names and codes shared between HLLivenessDetectionActivity and its callers. The request
 * code 230 and result code 231 must match on both sides for a result to be recognised.
 */
package com.norronix.hzauthsdk.hllivenessdetection.model;

/**
 * HLLivenessDetectionActivity 的启动参数名与请求/结果码
 */
public class HLKey {
    public static final String KeyOfModelType = "HLModelType";
    public static final String KeyOfCameraOption = "HLCameraOption"; // true 为后置摄像头
    public static final String KeyOfShowNoticeWhenDetectionSlowing = "HLShowNoticeWhenDetectionSlowing";
    public static final String KeyOfActionTime = "HLActionTime"; // 动作时间, 秒
    public static final String KeyOfSubDirectory = "HLSubDirectory";
    public static final int HLLivenessActivityRequestCode = 230;
    public static final int HLLivenessActivityResultCode = 231;
    public static final String ContentOfNoticeWhenDetectionSlowing = "当前设备检测速度较慢, 请保持光线充足并正对摄像头";
}

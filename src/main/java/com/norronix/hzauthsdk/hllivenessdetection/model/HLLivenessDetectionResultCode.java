/*
 * The three outcomes a liveness detection run can end with.
 */
package com.norronix.hzauthsdk.hllivenessdetection.model;

public enum HLLivenessDetectionResultCode {
    COMPLETE, // 检测完成
    OPEN_CANERA_FAILED, // 打开摄像头失败
    EXIT // 用户取消
}

package com.norronix.deqingsdk.all;

/**
 * JSON 接口返回的公共部分: resultCode 为 1 表示成功, message 为提示信息
 */
class BaseFaceInfo {
    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}

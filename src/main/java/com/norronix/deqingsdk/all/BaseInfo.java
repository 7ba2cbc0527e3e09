package com.norronix.deqingsdk.all;

/**
 * 接口返回的公共部分: code 为 0 表示成功, msg 为提示信息 (两个 SDK 共用)
 */
public class BaseInfo {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.norronix.efastpay.wxapi;

/**
 * 微信支付: 注册的 AppID (b) 与支付取消/失败时 WXPayEntryActivity 调用的回调 (a)
 */
public final class a {
    public static final String b = "YOUR_WX_APP_ID";
    /** 由发起微信支付的一方设置 */
    public static a_1 a;

    public interface a_1 {
        void a();
    }
}

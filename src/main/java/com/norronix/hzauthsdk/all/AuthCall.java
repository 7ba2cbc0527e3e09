/*
 * Entry point of the auth SDK. initSDK stores the caller's listener and app id, and
 * initApplication sets up OkGo for the SDK's requests.
 */
package com.norronix.hzauthsdk.all;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;

/**
 * 认证SDK调用入口
 */
public class AuthCall {
    public static CallBackListener listener; // 全局回调, 开通成功时由 SDKWebHZActivity 回调

    public static void initSDK(Context context, String appId, CallBackListener callBackListener) {
        // The listener is stored before the check, so even with an empty appId it stays set and
        // receives the error JSON right away.
        listener = callBackListener;
        if (TextUtils.isEmpty(appId)) {
            callBackListener.callBack(ResultJson.errorResponse("appId为空"));
            return;
        }
        // Only a non-empty id is stored. After an empty one, AppConfig.appId keeps whatever it
        // held before.
        AppConfig.appId = appId;
    }

    // 认证SDK的请求都经 OkGo 发出
    public static void initApplication(Application context) {
        OkGo.getInstance().init(context);
    }

    /**
     * 结果回调
     */
    public interface CallBackListener {
        void callBack(String jsonStr);
    }
}

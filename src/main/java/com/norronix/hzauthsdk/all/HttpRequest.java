/*
 * Sends the auth SDK's signed form POSTs through OkGo and hands either the response body or the
 * error message to a listener.
 */
package com.norronix.hzauthsdk.all;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.norronix.deqingsdk.all.ProgressDialog;

import java.util.HashMap;

class HttpRequest {
    /**
     * 加上应用、签名类型和版本字段后对整个参数签名, 以表单 POST 发出; 应答在主线程回调, 并关闭进度框
     */
    public static void sendRequest(String url, Context context, HashMap<String, String> params, final RequestListener listener) {
        // Copies the caller's map so the added fields and the signature never change it.
        HashMap<String, String> signParams = new HashMap<>(params);
        signParams.put("appId", AppConfig.appId);
        signParams.put("sign_type", AppConfig.signAlgorithm);
        signParams.put("version", AppConfig.sdkVersion);
        // The sign is computed over a map that already holds appId, sign_type and version, so
        // those fields are covered. The sign field itself is added afterwards and is not part of
        // what is signed.
        signParams.put("sign", SignUtil.sign(signParams, ""));
        OkGo.post(url).params(signParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The progress dialog is dismissed on both success and error, before the listener
                // runs, so neither outcome leaves it showing.
                ProgressDialog.dismissProgress();
                listener.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                ProgressDialog.dismissProgress();
                // On error, only the response message reaches the listener, not the body.
                listener.onFailure(response.message());
            }
        });
    }

    interface RequestListener {
        void onSuccess(String body);

        void onFailure(String msg);
    }
}

/*
 * Sends POST requests through OkGo in two forms: form parameters extended with institution,
 * platform, sign type and version fields plus a signature from RsaUtils.sign, or a JSON body with
 * only sign type and version added. Both callbacks drop results when there is no listener or the
 * activity is finishing, show a toast when the server's code is not the success value, and still
 * pass the raw JSON to onSuccess. The context must be an Activity, or the cast throws
 * ClassCastException.
 */
package com.norronix.deqingsdk.all;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

class HttpRequest {
    public static void postSignedRequest(final String url, final Context context, HashMap<String, String> params, final RequestListener listener) {
        final Activity activity = new WeakReference<Activity>((Activity) context).get();
        HashMap<String,String> signParams = new HashMap<>();
        // Copying keeps the caller's map unchanged; params must be non-null.
        signParams.putAll(params);
        signParams.put("hospitalID", SdkGlobals.institutionId);
        signParams.put("platformId", SdkGlobals.merchantId);
        signParams.put("sign_type",SdkGlobals.signType);
        signParams.put("version",SdkGlobals.apiVersion);
        // Signs all fields added so far; sign itself is put afterwards, so it is not part of the
        // signed data.
        String sign = RsaUtils.sign(signParams, "");
        signParams.put("sign",sign);
        PostRequest request = OkGo.post(url)
                .params(signParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if(listener==null||activity==null||activity.isFinishing())return;
                String json = response.body();
                // An empty body, or a null result from fromJson, returns silently, so the listener
                // receives neither callback.
                if(TextUtils.isEmpty(json))return;
                BaseInfo info = JsonUtil.fromJson(json, BaseInfo.class);
                if(info==null)return;
                // Code 0 counts as success; any other code shows msg as a toast but still reaches
                // onSuccess.
                if(info.getCode()!=0){
                    ToastUtils.show(activity, info.getMsg());
                }
                listener.onSuccess(json);
            }

            @Override
            public void onError(Response<String> response) {
                if(listener==null||activity==null||activity.isFinishing())return;
                // Only the response message is passed on to the listener.
                listener.onFailure(response.message());
            }
        });
    }

    public static void postJsonRequest(final String url, final Context context, HashMap<String, String> params, final RequestListener listener) {
        final Activity activity = new WeakReference<Activity>((Activity) context).get();
        HashMap<String,String> bodyParams = new HashMap<>();
        bodyParams.putAll(params);
        // Unlike postSignedRequest, no institution, platform or signature fields are added.
        bodyParams.put("sign_type",SdkGlobals.signType);
        bodyParams.put("version",SdkGlobals.apiVersion);
        PostRequest request = OkGo.post(url)
                .headers(new HttpHeaders("Content-Type", "application/json"))
                .upJson(new JSONObject(bodyParams));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if(listener==null||activity==null||activity.isFinishing())return;
                String json = response.body();
                if(TextUtils.isEmpty(json))return;
                BaseFaceInfo info= JsonUtil.fromJson(json, BaseFaceInfo.class);
                if(info==null)return;
                // This path treats resultCode 1 as success, where postSignedRequest uses code 0.
                if(info.getResultCode()!=1){
                    ToastUtils.show(activity, info.getMessage());
                }
                listener.onSuccess(json);
            }

            @Override
            public void onError(Response<String> response) {
                if(listener==null||activity==null||activity.isFinishing())return;
                listener.onFailure(response.message());
            }
        });
    }

    public interface RequestListener{
        void onSuccess(String data);
        void onFailure(String msg);
    }
}

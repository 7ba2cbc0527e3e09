package com.norronix.hzauthsdk.all;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norronix.deqingsdk.all.AuthInfo;
import com.norronix.deqingsdk.all.ProgressDialog;
import com.norronix.hzauthsdk.pub.QueryOpenStatusArgs;
import com.norronix.hzauthsdk.pub.TokenArgs;
import com.norronix.hzauthsdk.pub.VerTokenArgs;

import java.util.HashMap;

import org.json.JSONObject;

class AuthRequests {
    // 认证服务器地址: 系统属性 hzauthsdk.server (读于类加载时), 缺省为原地址
    static final String HOST = System.getProperty("hzauthsdk.server", "https://203.0.113.10:8043");

    public static void queryOpenStatus(final Activity context, QueryOpenStatusArgs args, final AuthCall.CallBackListener callBackListener) {
        HashMap hashMap = new HashMap();
        hashMap.put("", args.getCardNum());
        HttpRequest.sendRequest("", context, hashMap, new HttpRequest.RequestListener() {
            @Override
            public void onFailure(String str) {
                callBackListener.callBack(ResultJson.errorResponse(str));
            }

            @Override
            public void onSuccess(String body) {
                handleResponse(body, callBackListener);
            }
        });
    }

    public static void requestToken(final Activity context, TokenArgs args, final AuthCall.CallBackListener callBackListener) {
        final HashMap hashMap = new HashMap();
        hashMap.put("", args.getCardNum());
        if (TextUtils.equals(args.getType(), "2")) {
            new PayFragment(new PayFragment.EndPasswordListener() {
                @Override
                public void onChange() {
                    SDKWebHZActivity.launch(context, HOST + "/hzsr/passwordList.html?tag=dq");
                }

                @Override
                public void onEnd(String str, String str2) {
                    if (context != null) {
                        ProgressDialog.showProgress(context);
                    }
                    hashMap.put("password", str);
                    HttpRequest.sendRequest("", context, hashMap, new HttpRequest.RequestListener() {
                        @Override
                        public void onFailure(String str3) {
                            callBackListener.callBack(ResultJson.errorResponse(str3));
                        }

                        @Override
                        public void onSuccess(String body) {
                            handleResponse(body, callBackListener);
                        }
                    });
                }
            }).show(context.getFragmentManager(), "token");
        } else if (!TextUtils.equals(args.getType(), "1")) {
            ToastUtil2.showToast(context, "");
        } else {
            if (context != null) {
                ProgressDialog.showProgress(context);
            }
            HttpRequest.sendRequest("", context, hashMap, new HttpRequest.RequestListener() {
                @Override
                public void onFailure(String str) {
                    callBackListener.callBack(ResultJson.errorResponse(str));
                }

                @Override
                public void onSuccess(String body) {
                    handleResponse(body, callBackListener);
                }
            });
        }
    }

    public static void verifyToken(Activity activity, VerTokenArgs args, final AuthCall.CallBackListener callBackListener) {
        HashMap hashMap = new HashMap();
        hashMap.put("", args.getCardNum());
        hashMap.put("tokenCode", args.getAuthToken());
        HttpRequest.sendRequest(HOST + "/hzsb/dq/my/ybpay/authToken.json", activity, hashMap, new HttpRequest.RequestListener() {
            @Override
            public void onFailure(String str) {
                callBackListener.callBack(ResultJson.errorResponse(str));
            }

            @Override
            public void onSuccess(String body) {
                handleResponse(body, callBackListener);
            }
        });
    }

    private static void handleResponse(String str, AuthCall.CallBackListener callBackListener) {
        String errorResponse;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getInt("code") == 0) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                jSONObject2.remove("code");
                jSONObject2.put("code", "0");
                errorResponse = ResultJson.successResponse("", jSONObject2);
            } else {
                errorResponse = ResultJson.errorResponse(jSONObject.getString("msg"));
            }
            callBackListener.callBack(errorResponse);
        } catch (Exception e) {
            callBackListener.callBack(ResultJson.errorResponse(e.getMessage()));
        }
    }

    public static void authenticate(String url, final Context context, String cardNum, final SDKWebHZActivity.AuthSuccessListener listener) {
        HashMap hashMap = new HashMap();
        hashMap.put("", cardNum);
        if (TextUtils.equals(AppConfig.statusCode, "1")) {
            hashMap.put("", AppConfig.extraData);
            hashMap.put("name", AppConfig.lastError);
        }
        hashMap.put("", AppConfig.userId);
        HttpRequest.sendRequest(url, context, hashMap, new HttpRequest.RequestListener() {
            @Override
            public void onFailure(String str2) {
                listener.onResult("");
                ToastUtil2.showToast(context, str2);
            }

            @Override
            public void onSuccess(String str2) {
                AuthInfo info = CommonUtil.fromJson2(str2, AuthInfo.class);
                if (info == null || info.getData() == null || info.getCode() != 0) {
                    listener.onResult("");
                    ToastUtil2.showToast(context, info == null ? "认证失败!" : info.getMsg());
                    return;
                }
                String authenId = info.getData().getAuthenId();
                listener.onResult(authenId); // 空的authenId也回调，由调用方判断
            }
        });
    }
}

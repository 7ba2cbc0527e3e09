/*
 * Static entry points that turn SDK calls into form requests through HttpRequest and report back
 * as JSON strings built by ResultJson. queryOpenStatus, requestToken and verifyToken pass the
 * server body through handleResponse, so a received reply reaches the caller's CallBackListener as
 * one string. A failed request reaches that listener as an error string. authenticate instead
 * parses its reply into AuthInfo and hands only an authen id to an AuthSuccessListener.
 * requestToken can first collect a password in a PayFragment before it sends anything.
 */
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

    /**
     * Sends only the card number, shows no progress dialog, and turns a transport failure into an
     * error JSON that carries the HttpRequest message.
     */
    public static void queryOpenStatus(final Activity context, QueryOpenStatusArgs args, final AuthCall.CallBackListener callBackListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", args.getCardNum());
        HttpRequest.sendRequest("", context, params, new HttpRequest.RequestListener() {
            @Override
            public void onFailure(String msg) {
                callBackListener.callBack(ResultJson.errorResponse(msg));
            }

            @Override
            public void onSuccess(String body) {
                handleResponse(body, callBackListener);
            }
        });
    }

    /**
     * Branches on the type string: "2" asks for a password first and "1" sends at once. Any other
     * value only shows a toast, so callBackListener is not called in that case.
     */
    public static void requestToken(final Activity context, TokenArgs args, final AuthCall.CallBackListener callBackListener) {
        // Final so the password listener can add the password to this same map later.
        final HashMap<String, String> params = new HashMap<>();
        params.put("", args.getCardNum());
        if (TextUtils.equals(args.getType(), "2")) {
            // The request is sent only from onEnd, so if onEnd never runs, nothing reaches
            // callBackListener.
            new PayFragment(new PayFragment.EndPasswordListener() {
                @Override
                public void onChange() {
                    // Opens the password page under HOST in the SDK web activity instead of
                    // sending a request.
                    SDKWebHZActivity.launch(context, HOST + "/hzsr/passwordList.html?tag=dq");
                }

                @Override
                public void onEnd(String password, String passwordReal) {
                    if (context != null) {
                        ProgressDialog.showProgress(context);
                    }
                    params.put("password", password);
                    HttpRequest.sendRequest("", context, params, new HttpRequest.RequestListener() {
                        @Override
                        public void onFailure(String msg) {
                            callBackListener.callBack(ResultJson.errorResponse(msg));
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
            HttpRequest.sendRequest("", context, params, new HttpRequest.RequestListener() {
                @Override
                public void onFailure(String msg) {
                    callBackListener.callBack(ResultJson.errorResponse(msg));
                }

                @Override
                public void onSuccess(String body) {
                    handleResponse(body, callBackListener);
                }
            });
        }
    }

    /**
     * Sends the card number and the caller's token as tokenCode to the authToken path under HOST,
     * with no progress dialog.
     */
    public static void verifyToken(Activity activity, VerTokenArgs args, final AuthCall.CallBackListener callBackListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", args.getCardNum());
        params.put("tokenCode", args.getAuthToken());
        HttpRequest.sendRequest(HOST + "/hzsb/dq/my/ybpay/authToken.json", activity, params, new HttpRequest.RequestListener() {
            @Override
            public void onFailure(String msg) {
                callBackListener.callBack(ResultJson.errorResponse(msg));
            }

            @Override
            public void onSuccess(String body) {
                handleResponse(body, callBackListener);
            }
        });
    }

    /**
     * Treats only a code that reads as 0 as success. The data object is kept, its own code is
     * replaced by the string "0", and successResponse adds an empty msg. Any other code yields
     * errorResponse with the server msg. A body that is not JSON, or that lacks data or msg,
     * throws and is reported with the exception message. Example:
     * {"code":0,"data":{"code":5,"n":1}} becomes an object with n 1, code "0" and an empty msg.
     */
    private static void handleResponse(String body, AuthCall.CallBackListener callBackListener) {
        String result;
        try {
            JSONObject response = new JSONObject(body);
            if (response.getInt("code") == 0) {
                JSONObject data = response.getJSONObject("data");
                data.remove("code");
                data.put("code", "0");
                result = ResultJson.successResponse("", data);
            } else {
                result = ResultJson.errorResponse(response.getString("msg"));
            }
            callBackListener.callBack(result);
        } catch (Exception e) {
            callBackListener.callBack(ResultJson.errorResponse(e.getMessage()));
        }
    }

    /**
     * Posts to the caller's url, and adds name and extra data only when AppConfig.statusCode is
     * "1". Each failure path passes an empty string to listener and then shows a toast with the
     * reason.
     */
    public static void authenticate(String url, final Context context, String cardNum, final SDKWebHZActivity.AuthSuccessListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", cardNum);
        if (TextUtils.equals(AppConfig.statusCode, "1")) {
            params.put("", AppConfig.extraData);
            params.put("name", AppConfig.userName);
        }
        params.put("", AppConfig.userId);
        HttpRequest.sendRequest(url, context, params, new HttpRequest.RequestListener() {
            @Override
            public void onFailure(String msg) {
                listener.onResult("");
                ToastUtil2.showToast(context, msg);
            }

            @Override
            public void onSuccess(String body) {
                AuthInfo info = CommonUtil.fromJson(body, AuthInfo.class);
                // An unparsable body (fromJson gives null), a missing data object and a non-zero
                // code all count as failure. The fixed fallback text is shown only when nothing
                // parsed; otherwise the toast shows the server msg.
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

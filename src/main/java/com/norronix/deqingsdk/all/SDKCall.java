/*
 * Static entry points of the SDK. initApplication sets up logging and the HTTP client, and initSDK
 * stores the merchant appid and sets the init flag that every pay or query call checks first. Each
 * pay call stores the caller's listener and arguments in static fields and SdkGlobals, and most
 * tag the JSON arguments with a trade type. It then opens SDKWebDQActivity on a page URL built for
 * that business type. Only one listener is held at a time, because each call overwrites it.
 */
package com.norronix.deqingsdk.all;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norronix.deqingsdk.pub.BaseArgs;
import com.norronix.deqingsdk.pub.PayResultArgs;
import com.norronix.hzauthsdk.all.AuthCall;
import com.norronix.hzauthsdk.pub.BusinessArgs;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK调用入口
 */
public class SDKCall {
    /**
     * Replaced by every initSDK and pay call, so the most recent caller receives the results.
     */
    static CallBackListener listener; // 全局回调
    // 未设置回调时使用的空回调
    private static CallBackListener emptyListener = new CallBackListener() {
        @Override
        public void callBack(String jsonStr) {
        }
    };

    /**
     * Never returns null; when no listener is set it returns the do-nothing listener instead.
     */
    static CallBackListener getListener() {
        if (null == listener) {
            return emptyListener;
        } else {
            return listener;
        }
    }

    /**
     * 支付（trade_type=1）
     */
    public static void toPayAppointment(Context context, BaseArgs bArgs, CallBackListener c) {
        // When not initialised, a toast is shown and c is never called.
        boolean init = getDQInit(context);
        if (!init) {
            return;
        }
        // Set only after the init check, so a rejected call leaves the previous listener in place.
        listener = c;

        SdkGlobals.bizType = 1;
        SdkGlobals.appContext = context;
        try {
            // An args string {"a":1} gains "trade_type":"1". bArgs is changed in place, and put
            // replaces any earlier trade_type.
            JSONObject addJson = new JSONObject(bArgs.getJsonArgs());
            addJson.put("trade_type", "1");
            bArgs.setJsonArgs(addJson.toString());
            SdkGlobals.baseArgs = bArgs;
            SDKWebDQActivity.launch(context, H5UrlBuilder.buildH5Url(1));
        } catch (JSONException e) {
            // Parse failures go straight to c as a failure JSON, and the web page is not opened.
            c.callBack(JsonResults.failureJson(e.getMessage()));
        }
    }

    /**
     * 支付（trade_type=2）
     */
    public static void toPayPrescription(Context context, BaseArgs bArgs, CallBackListener c) {
        boolean init = getDQInit(context);
        if (!init) {
            return;
        }
        listener = c;

        // Same flow as the appointment payment, tagged with business and trade type 2.
        SdkGlobals.bizType = 2;
        SdkGlobals.appContext = context;
        try {
            JSONObject addJson = new JSONObject(bArgs.getJsonArgs());
            addJson.put("trade_type", "2");
            bArgs.setJsonArgs(addJson.toString());
            SdkGlobals.baseArgs = bArgs;

            SDKWebDQActivity.launch(context, H5UrlBuilder.buildH5Url(2));

        } catch (JSONException e) {
            c.callBack(JsonResults.failureJson(e.getMessage()));
        }
    }

    /**
     * 支付（trade_type=3）
     */
    public static void toPayHospitalization(Context context, BaseArgs bArgs, CallBackListener c) {
        boolean init = getDQInit(context);
        if (!init) {
            return;
        }
        listener = c;

        // Same flow, tagged with business and trade type 3.
        SdkGlobals.bizType = 3;
        SdkGlobals.appContext = context;
        try {
            JSONObject addJson = new JSONObject(bArgs.getJsonArgs());
            addJson.put("trade_type", "3");
            bArgs.setJsonArgs(addJson.toString());
            SdkGlobals.baseArgs = bArgs;

            String url = H5UrlBuilder.buildH5Url(3);
            SDKWebDQActivity.launch(context, url);

        } catch (JSONException e) {
            c.callBack(JsonResults.failureJson(e.getMessage()));
        }
    }

    /**
     * 账单支付，参数拼接到页面地址
     */
    public static void toPayCreditBill(Context context, BaseArgs bArgs, CallBackListener c) {
        boolean init = getDQInit(context);
        if (!init) {
            return;
        }
        listener = c;

        // No trade_type is added and bizType is not set, so bizType keeps whatever value the
        // previous call left. The arguments are put into the URL instead.
        SdkGlobals.appContext = context;
        SdkGlobals.baseArgs = bArgs;
        String url = H5UrlBuilder.buildH5UrlWithParams(4, bArgs.getJsonArgs());
        SDKWebDQActivity.launch(context, url);
    }

    public static void toPayOpen(Context context, BusinessArgs bArgs) {
        boolean init = getDQInit(context);
        if (!init) {
            return;
        }

    }


    /**
     * 支付状态查询
     */
    public static void queryPayementStatus(Activity context, PayResultArgs bArgs, final CallBackListener c) {
        boolean init = getDQInit(context);
        if (!init) {
            return;
        }
        SdkGlobals.appContext = context;
        try {
            // The dialog is attached to the SDK web screen if one is open, otherwise to the
            // caller's activity.
            if (null != SdkGlobals.webActivity) {
                ProgressDialog.showProgress(SdkGlobals.webActivity);
            } else {
                ProgressDialog.showProgress(context);
            }

            TradeStatusQuery request = new TradeStatusQuery();
            request.queryOrder(context, bArgs, new CallBackListener() {
                public void callBack(String jsonStr) {
                    // The dialog is dismissed before forwarding, and c is used directly without
                    // being stored in listener.
                    ProgressDialog.dismissProgress();
                    c.callBack(jsonStr);
                }
            });
        } catch (Exception e) {
            c.callBack(JsonResults.failureJson(e.getMessage()));
        }

    }


    /**
     * 是否已初始化sdk
     */
    private static boolean init = false;

    /**
     * An empty appid reports failure through c and leaves the SDK uninitialised; otherwise it sets
     * the flag, initialises the auth SDK and records the appid.
     */
    public static void initSDK(Context context, String appid, SDKCall.CallBackListener c) {
        listener = c;

        if (TextUtils.isEmpty(appid)) {
            c.callBack(JsonResults.failureJson("appid为空"));
            return;
        }

        // The flag is set before the auth SDK starts, and the auth callback's result is ignored.
        init = true;

        AuthCall.initSDK(context, "YOUR_AUTH_APP_ID", new AuthCall.CallBackListener() {
            @Override
            public void callBack(String jsonStr) {
            }
        });
        SdkGlobals.merchantId = appid;
    }

    // 未初始化时提示，返回是否已初始化
    private static boolean getDQInit(Context context) {
        // The toast is the only feedback; callers simply return without calling their listener.
        if (!init) {
            ToastUtils.show(context, "请先进行初始化操作!");
        }

        return init;
    }

    public static void initApplication(Application context) {

        // Works independently of initSDK, setting up process-wide logging, networking and the auth
        // SDK's application state.
        initLog();
        initOkGo(context);

        AuthCall.initApplication(context);

    }

    /**
     * Logger
     */
    private static void initLog() {
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false for every priority suppresses all Logger output.
                return false; // 返回false屏蔽日志信息
            }
        });
    }

    /**
     * OKGO
     *
     * @param context
     */
    private static void initOkGo(Application context) {
        // Reads and writes time out after 30 s and connects after 60 s for all OkGo requests.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30000L, TimeUnit.MILLISECONDS)//全局的读取超时时间
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)//全局的写入超时时间
                .connectTimeout(60000L, TimeUnit.MILLISECONDS);//全局的连接超时时间

        OkGo.getInstance().init(context)
                .setOkHttpClient(builder.build());

        // A failed request is retried once.
        OkGo.getInstance()
                .setRetryCount(1); //全局重试次数
    }

    /**
     * 结果回调
     */
    public interface CallBackListener {
        /**
         * Receives the result as a JSON string, either the flow's result or a failure built by
         * JsonResults.
         */
        void callBack(String jsonStr);
    }
}

/*
 * Asks the gateway for an order's status and reports the outcome as JsonResults JSON through a
 * CallBackListener. syncTradeStatus polls the sync endpoint with SdkGlobals.syncId once a second
 * until the sync settles. It then stores the resolved order id in SdkGlobals.orderId and hands off
 * to queryOrder. With no syncId, it queries SdkGlobals.orderId directly.
 */
package com.norronix.deqingsdk.all;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.norronix.deqingsdk.pub.PayResultArgs;
import com.norronix.hzauthsdk.all.SyncInfo;

import java.util.HashMap;

// 订单查询与同步
class TradeStatusQuery {

    void queryOrder(final Context context,
                    final PayResultArgs payResultArgs,
                    final SDKCall.CallBackListener listener) {
        // Either id is enough, and trade_no wins when both are set.
        if (TextUtils.isEmpty(payResultArgs.getTrade_no()) && TextUtils.isEmpty(payResultArgs.getOut_trade_no())) {
            listener.callBack(JsonResults.failureJson("参数trade_no和out_trade_no不能同时为空"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("function", "upp.trade.order.query");
        if (TextUtils.isEmpty(payResultArgs.getTrade_no())) {
            params.put("out_trade_no", payResultArgs.getOut_trade_no());
        } else {
            params.put("trade_no", payResultArgs.getTrade_no());
        }
        HttpRequest.postSignedRequest(ApiUrls.GATEWAY_URL, context, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String response) {
                // The response becomes the "data" object, so a body that is not a JSON object is
                // dropped and the caller gets success with no data.
                listener.callBack(JsonResults.successJson("", response));
            }

            @Override
            public void onFailure(String error) {
                listener.callBack(JsonResults.failureJson(error));
            }
        });
    }

    // 同步重试计数
    private int[] retryCount = {0};

    // 同步订单状态
    void syncTradeStatus(final Context context, final boolean flag, final SDKCall.CallBackListener listener) {
        if (TextUtils.isEmpty(SdkGlobals.syncId)) {
            PayResultArgs payResultArgs = new PayResultArgs.Builder().setTrade_no(SdkGlobals.orderId).build();
            queryOrder(context, payResultArgs, listener);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("function", "upp.sync");
        params.put("syncId", SdkGlobals.syncId);
        // flag also sends orderId with queryFlag 1, and every retry reuses the same flag.
        if (flag) {
            params.put("queryFlag", "1");
            params.put("orderId", SdkGlobals.orderId);
        }
        HttpRequest.postSignedRequest(ApiUrls.GATEWAY_URL, context, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String response) {
                SyncInfo info = JsonUtil.fromJson3(response, SyncInfo.class);
                if (info.getCode() == 0) {
                    // Status "1" means the sync is done. syncId is cleared so later calls skip
                    // this step, and the first returned id becomes the order to query, so that
                    // list must not be empty.
                    if (TextUtils.equals(info.getDataBean().getSyncStatus(), "1")) {
                        SdkGlobals.syncId = "";
                        SdkGlobals.orderId = ((SyncInfo.DataBean.IdsBean) info.getDataBean().getIds().get(0)).getOrderId();
                        PayResultArgs payResultArgs = new PayResultArgs.Builder().setTrade_no(SdkGlobals.orderId).build();
                        queryOrder(context, payResultArgs, listener);
                    } else if (TextUtils.equals(info.getDataBean().getSyncStatus(), "-1")) {
                        listener.callBack(JsonResults.failureJson(info.getMsg()));
                    } else {
                        // 同步状态不完整时重试，最多重试30次
                        int currentRetry = retryCount[0]++;
                        // The counter is only incremented and lives on this instance, so the cap
                        // spans every retry made through it. Values 0 to 29 schedule another
                        // attempt, giving at most 30 retries and 31 sync calls.
                        if (currentRetry < 30 && context != null) {
                            // new Handler() binds to the looper of the thread running onSuccess,
                            // so this callback must arrive on a looper thread.
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    syncTradeStatus(context, flag, listener);
                                }
                            }, 1000);
                        } else {
                            // Clearing syncId here makes the next call query orderId directly.
                            SdkGlobals.syncId = "";
                            listener.callBack(JsonResults.failureJson("系统繁忙!"));
                        }
                    }
                } else {
                    listener.callBack(JsonResults.failureJson(info.getMsg()));
                }
            }

            @Override
            public void onFailure(String error) {
                listener.callBack(JsonResults.failureJson(error));
            }
        });
    }
}

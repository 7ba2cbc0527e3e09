/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), WeChat pay: a billing
 * service. No payment can be made here, so the pay answer that handleIntent hands on is always
 * unpaid: failed (-1) when the intent's "errCode" extra says so, else cancelled (-2).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return appId.equals(id);
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                handler.onResp(new BaseResp(5, intent.getIntExtra("errCode", -2) == -1 ? -1 : -2));
                return true;
            }
        };
    }
}

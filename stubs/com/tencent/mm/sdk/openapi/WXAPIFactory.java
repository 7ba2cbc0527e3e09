/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), WeChat pay: a billing
 * service. No payment can be made here, so the pay answer that handleIntent hands on is always
 * unpaid: failed (-1) when the intent's "errCode" extra says so, else cancelled (-2). Only test
 * code may set testPaid, which makes the answer paid (0).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** set only by tests */
    public static boolean testPaid;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return appId.equals(id);
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int errCode = testPaid ? 0 : intent.getIntExtra("errCode", -2) == -1 ? -1 : -2;
                handler.onResp(new BaseResp(5, errCode));
                return true;
            }
        };
    }
}

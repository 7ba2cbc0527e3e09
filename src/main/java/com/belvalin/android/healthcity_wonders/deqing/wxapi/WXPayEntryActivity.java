/*
 * Receives payment results from the WeChat SDK and shows a toast for each. It registers with the
 * app ID a.b, passes both the launching intent and any later intent to handleIntent, and receives
 * the outcome in onResp. For responses of type 5, error codes -2 and -1 show a cancel or failure
 * toast and call a.a.a() when a.a is set, code 0 shows a success toast and sets
 * SDKWebDQActivity.e, and all three codes finish the activity.
 */
package com.belvalin.android.healthcity_wonders.deqing.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norronix.deqingsdk.R;
import com.norronix.deqingsdk.all.SDKWebDQActivity;
import com.norronix.deqingsdk.all.ToastUtils;
import com.norronix.efastpay.wxapi.a;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI wxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay1_result);
        this.wxapi = WXAPIFactory.createWXAPI(this, a.b);
        this.wxapi.handleIntent(this.getIntent(), this);
        this.wxapi.registerApp(a.b);

    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes any later getIntent() call return this newer intent.
        this.setIntent(intent);
        this.wxapi.handleIntent(intent, this);
    }

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
        // Responses of other types, and other error codes, are ignored, and the activity stays
        // open.
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case -2:
                    ToastUtils.show(this, "支付取消");
                    if (a.a != null) {
                        a.a.a();
                    }
                    WXPayEntryActivity.this.finish();
                    break;
                case -1:
                    ToastUtils.show(this, "支付失败");
                    if (a.a != null) {
                        a.a.a();
                    }
                    WXPayEntryActivity.this.finish();
                    break;
                case 0:
                    ToastUtils.show(this, "支付成功");
                    // The success path sets this static flag and does not call a.a.a() as the
                    // cancel and failure paths do.
                    SDKWebDQActivity.e=true;
                    WXPayEntryActivity.this.finish();
                    break;
            }
        }

    }
}

/*
 * The pay SDK's H5 screen. It loads the page URL it was launched with and gives the page the
 * "ykfAndroid" JS interface: the page reads the pay arguments, hands its trade number and extended
 * field to SDKCall's listener, asks for a photo (PhotoActivity; the saved path goes back to
 * window.takePhotoResult) and closes the screen.
 * WXPayEntryActivity sets e on a paid WeChat answer; on return here that trade is synced, the
 * result page for SdkGlobals.bizType is loaded and the query result goes to the listener.
 */
package com.norronix.deqingsdk.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norronix.deqingsdk.R;

import org.json.JSONObject;

public class SDKWebDQActivity extends AppCompatActivity {

    /** 微信支付成功, 返回本界面时同步订单 */
    public static boolean e;
    private WebView webView;

    /**
     * 启动当前Activity
     *
     * @param context 上下文
     * @param url     要加载的页面地址
     */
    static void launch(Context context, String url) {
        context.startActivity(new Intent(context, SDKWebDQActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_sdk_hz); // 与认证SDK同一个网页布局
        SdkGlobals.webActivity = this;
        webView = (WebView) findViewById(R.id.wb_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setDomStorageEnabled(true); // 启用DOM Storage
        webView.setWebViewClient(new WebViewClient()); // 页面跳转留在本界面
        webView.addJavascriptInterface(new PayJsInterface(), "ykfAndroid");
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            DialogFactory.createMessageDialog(this, "业务类型错误!", "确定", (dialog, which) -> finish())
                    .setCancelable(false).show();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (e) { // 微信支付成功后返回: 同步订单, 显示结果页
            e = false;
            ProgressDialog.showProgress(this);
            new TradeStatusQuery().syncTradeStatus(this, false, jsonStr -> {
                ProgressDialog.dismissProgress();
                webView.loadUrl(H5UrlBuilder.buildH5Url(99));
                SDKCall.getListener().callBack(jsonStr);
            });
        }
    }

    /** 拍照结果: 图片路径交给页面 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoActivity.requestCode && data != null && data.getStringExtra("img_path") != null) {
            webView.loadUrl("javascript:window.takePhotoResult({\"img_path\":"
                    + JSONObject.quote(data.getStringExtra("img_path")) + "})");
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkGlobals.webActivity = null;
    }

    /** 页面通过 ykfAndroid 调用 */
    private class PayJsInterface {
        /** 支付参数 (含 trade_type) */
        @JavascriptInterface
        public String getArgs() {
            return SdkGlobals.baseArgs.getJsonArgs();
        }

        /** 支付结果: 订单号记为待同步订单, 订单号与扩展信息交给调用方的回调 */
        @JavascriptInterface
        public void payResult(final String tradeNum, final String extendedField) {
            SdkGlobals.orderId = tradeNum;
            runOnUiThread(() -> SDKCall.getListener().callBack(JsonResults.buildTradeJson(tradeNum, extendedField)));
        }

        @JavascriptInterface
        public void takePhoto() {
            startActivityForResult(new Intent(SDKWebDQActivity.this, PhotoActivity.class), PhotoActivity.requestCode);
        }

        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}

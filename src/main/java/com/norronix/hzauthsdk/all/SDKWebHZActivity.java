/*
 * Hosts the SDK's web flow in a WebView, exposes a JavaScript bridge to the page and feeds results
 * from native screens back into it. Face-liveness results are posted to a server endpoint, and the
 * returned id is passed to window.faceAuthResult. Photos from the capture screen are
 * base64-encoded and passed to window.takePhotoResult. Page URLs drive state: loading
 * "settingPassword.html" stops back navigation inside the page, and "success.html" marks success,
 * so a later back press reports it to AuthCall.listener. The activity registers itself in
 * AppConfig.webActivity while alive and clears the shared flags on destroy.
 */
package com.norronix.hzauthsdk.all;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norronix.deqingsdk.all.ProgressDialog;
import com.norronix.hzauthsdk.R;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLKey;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLLivenessDetectionResult;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKWebHZActivity extends AppCompatActivity {

    private WebView webView;
    private String url = "";
    private MyHandler handler = new MyHandler();
    private boolean onPasswordSetting = false;
    private boolean backPressed = false;
    /**
     * Static so launch can reset it before the activity exists; it is true between onPause and
     * onResume, and page loads in that window show no progress dialog.
     */
    protected static boolean inBackground;

    private void disableLongClick() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });
    }



    /**
     * 启动当前Activity
     *
     * @param context   上下文
     * @param pageUrl   要加载的页面地址
     */
    protected static void launch(Context context, String pageUrl) {
        Intent intent = new Intent(context, SDKWebHZActivity.class);
        intent.putExtra("url", pageUrl);
        // Resets the shared flags each time the flow starts, since static state survives from a
        // previous run.
        inBackground = false;
        AppConfig.authFlag = false;
        context.startActivity(intent);
    }


    /**
     * 业务类型解析判断
     */
    private void checkBizType() {
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // With an empty or missing url, the alert finishes the activity on confirm and cannot
            // be dismissed any other way; onCreate still goes on to set up the WebView.
            DialogFactory.createAlertDialog(this, "业务类型错误!", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false).show();
        }
    }


    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.wb_view);
        // Loads an empty document before configuration; the real page loads last, after the
        // clients and the bridge are attached, so its navigation already goes through
        // WebPageViewClient.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8",null);
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // https页面不加载http资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 不使用内置缩放控件
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true); // 缩小内容以适应屏幕
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许js自动打开窗口
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true); // 启用DOM Storage
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不读取缓存，直接从网络加载
        webSettings.setDatabaseEnabled(true);
        webView.setHorizontalScrollBarEnabled(false); //滚动条水平不显示
        webView.setVerticalScrollBarEnabled(false); //滚动条垂直不显示
        webView.addJavascriptInterface(new JavaScriptUtilsHZ(this,webView), "ykfAndroid");// 添加js交互接口类，页面通过 ykfAndroid 调用
        // Replaces the plain WebChromeClient set earlier.
        webView.setWebChromeClient(new webPageChromeClient());
        webView.setWebViewClient(new WebPageViewClient());
        webView.loadUrl(url);
    }




    /**
     * 人脸识别获取照片结果
     *
     * @param data Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String error;

        switch (requestCode) {

            case HLKey.HLLivenessActivityRequestCode: // 人脸识别
                // Results come from static fields on HLLivenessDetectionResult, not from the
                // Intent; a null code means there is no result, and nothing is done.
                if (HLLivenessDetectionResult.resultCode == null) return;
                switch (HLLivenessDetectionResult.resultCode) {
                    case COMPLETE: // 操作完成
                        String detectionData = HLLivenessDetectionResult.detectionString;
                        String actionImage = HLLivenessDetectionResult.actionImageString;
                        // 图片拍摄失败
                        if (TextUtils.isEmpty(detectionData) || TextUtils.isEmpty(actionImage)) {
                            error = "认证失败!";
                            ToastUtil2.showToast(this, error);
                            return;
                        }

                        ProgressDialog.showProgress(SDKWebHZActivity.this);
                        String url;
                        // A statusCode of "1" sends the data to the authentication face endpoint;
                        // any other value, including the default "-1", uses the mobile-payment
                        // opening endpoint.
                        if (TextUtils.equals(AppConfig.statusCode, "1")) {
                            url = AuthRequests.HOST + "/hzsb/dq/my/authen/face.json";
                        } else { // 医保移动支付开通
                            url = AuthRequests.HOST + "/hzsb/dq/my/card/mobilepay/authen/face.json";
                        }
                        AuthRequests.authenticate(url, SDKWebHZActivity.this, detectionData,
                                new AuthSuccessListener() {
                                    @Override
                                    public void onResult(final String authenId) {
                                        ProgressDialog.dismissProgress();
                                        // The id is quoted with JSONObject.quote, so quotes or
                                        // backslashes in it stay inside a JS string literal. From
                                        // KitKat on, evaluateJavascript is used; older versions
                                        // fall back to a javascript: URL. Posting runs the call on
                                        // the WebView's thread.
                                        if (!TextUtils.isEmpty(authenId)) {
                                            if (webView == null) return;
                                            webView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                        webView.evaluateJavascript("window.faceAuthResult({\"authenId\":" + JSONObject.quote(authenId) + "})", null);
                                                    } else {
                                                        webView.loadUrl("javascript:window.faceAuthResult({\"authenId\":" + JSONObject.quote(authenId) + "})");
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                        );
                        break;

                    case OPEN_CANERA_FAILED:
                        ToastUtil2.showToast(this, "打开摄像头失败!");
                        break;
                }
                break;


            // 拍照
            case 333:
                if (data == null) return;
                if (TextUtils.isEmpty(data.getStringExtra("img_path"))) return;
                String imagePath = data.getStringExtra("img_path");
                String imageData = CommonUtil.fileToBase64(new File(imagePath));
                if (TextUtils.isEmpty(imageData) || webView == null) return;

                error = "图片传输错误,请重试!";
                try {
                    // The file content is sent as a data URI with an image/png prefix inside
                    // {"pic": ...}; a JSONException shows the transfer-error toast.
                    final JSONObject object = new JSONObject().put("pic", "data:image/png;base64," + imageData);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webView.evaluateJavascript("window.takePhotoResult(" + object.toString()  + ")", null);
                            } else {
                                webView.loadUrl("javascript:window.takePhotoResult(" + object.toString() + ")");
                            }
                        }
                    });

                } catch (JSONException e) {
                    ToastUtil2.showToast(this, error);
                    break;
                }
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_sdk_hz); // 布局加载
        // Published before the WebView is built so that code reading AppConfig.webActivity can
        // reach this instance; onDestroy clears it.
        AppConfig.webActivity = this;
        checkBizType();
        setupWebView();
        disableLongClick();
    }



    /** Activity销毁时的回调 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.webActivity = null;
        // Resetting authSucceeded stops a later run from reporting success on a back press.
        AppConfig.authSucceeded = false;
        ProgressDialog.dismissProgress();
    }




    /** 对webview的返回做监听，其余按键走父类的按键事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats of a held back key, and all other keys, go straight to default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() > 0) { // 只处理一次返回键
            return super.onKeyDown(keyCode, event);
        }
        // Stays true when the page cannot go back, so onPageFinished on about:blank goes back or
        // finishes; it is cleared when the WebView handles the back itself.
        backPressed = true;
        if (!onPasswordSetting && webView != null && webView.getUrl() != null) { // 密码设置按返回按钮无效
            // finish is requested but the method keeps going, so an error page with history still
            // goes back one step.
            if (webView.getUrl().contains("error")) { // 错误界面直接关闭
                finish();
            }
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();
                backPressed = false;
                return true;
            }
        }
        // Reached when the back press falls through to super, which normally closes the activity;
        // success is reported only if success.html started loading earlier.
        if (AppConfig.authSucceeded && AuthCall.listener != null) { // 界面处于开通成功后的界面，并返回
            AuthCall.listener.callBack(ResultJson.successResponse("开通成功!"));
        }
        return super.onKeyDown(keyCode, event);
    }



    /** 消息处理Handler */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }



    /** WebViewClient主要帮助WebView处理各种通知、请求事件的, 继承WebViewClient类处理网页加载的一些事件，获取跳转的URL；  */
    private class WebPageViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView rather than handed to another app.
            view.loadUrl(url);
            return true; // 已自己加载，WebView不再加载一次
        }


        // 页面结束加载时调用的方法
        @Override
        public void onPageFinished(WebView view, String url) {
            ProgressDialog.dismissProgress();
            if (TextUtils.equals(url, "about:blank")) {
                if (backPressed) { // 按返回按钮表示返回
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack(); // 页面返回
                    } else {
                        finish();
                    }
                }
            }
            super.onPageFinished(view, url);
        }


        // 页面开始加载时调用的方法
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Without a network the method returns early, so the flags below are not updated and
            // no progress dialog shows for this load.
            if (!CommonUtil.isNetworkAvailable(SDKWebHZActivity.this)) {
                ToastUtil2.showToast(SDKWebHZActivity.this, "当前网络异常，请检查网络！");
                return;
            }
            // Nothing in this class resets onPasswordSetting, so once the password page starts
            // loading, back presses stop navigating the WebView for the rest of this activity.
            if (url != null && url.contains("settingPassword.html")) { // 密码设置
                onPasswordSetting = true;
            }
            if (!TextUtils.isEmpty(url) && url.contains("success.html")){ // 开通成功
                AppConfig.authSucceeded = true;
            }

            if (!inBackground) {
                ProgressDialog.showProgress(SDKWebHZActivity.this);
            }
            super.onPageStarted(view, url, favicon);
        }


        // 网页加载出错处理方法
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ProgressDialog.dismissProgress();
            ToastUtil2.showToast(SDKWebHZActivity.this, "当前网络异常，请检查网络！");
            finish();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures close the screen; the older callback above closes on any
            // reported error.
            if (request.isForMainFrame()) { // 图片等子资源出错不关闭页面
                ProgressDialog.dismissProgress();
                ToastUtil2.showToast(SDKWebHZActivity.this, "当前网络异常，请检查网络！");
                finish();
            }
            super.onReceivedError(view, request, error);
        }


        // 网页加载证书错误处理
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            ProgressDialog.dismissProgress();
            // Cancelling refuses to load the page over a certificate error; the progress dialog is
            // dismissed first so it does not stay on screen.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }
    }


    /** 主要处理解析，渲染网页等浏览器做的事情  */
    private class webPageChromeClient extends WebChromeClient{
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }


    // 人脸识别结果回调
    interface AuthSuccessListener {
        void onResult(String authenId);
    }



    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
    }

}

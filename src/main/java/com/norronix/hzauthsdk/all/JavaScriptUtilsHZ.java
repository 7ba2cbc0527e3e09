/*
 * Bridge object the auth web page calls. faceAuth opens the liveness screen and takePhoto opens
 * the photo screen, each for a result, and close finishes the activity. JS calls arrive off the
 * main thread, so each action is first posted to the WebView's thread. The request codes, 230 from
 * HLKey and 333, separate the two results when they come back to the activity.
 */
package com.norronix.hzauthsdk.all;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norronix.hzauthsdk.hllivenessdetection.activity.HLLivenessDetectionActivity;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLKey;

/**
 * 页面通过 ykfAndroid 调用; 结果由 SDKWebHZActivity.onActivityResult 交回页面
 */
class JavaScriptUtilsHZ {
    private final Activity activity;
    private final WebView webView;

    JavaScriptUtilsHZ(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // 人脸识别, 结果为 window.faceAuthResult
    @JavascriptInterface
    public void faceAuth() {
        start(HLLivenessDetectionActivity.class, HLKey.HLLivenessActivityRequestCode);
    }

    // 拍照, 结果为 window.takePhotoResult
    @JavascriptInterface
    public void takePhoto() {
        start(PhotoActivity.class, 333);
    }

    @JavascriptInterface
    public void close() {
        // finish must run on the main thread, hence the post.
        webView.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    // js 调用不在主线程, 转到主线程; 没有相机和存储权限时提示前往设置
    private void start(final Class<?> cls, final int requestCode) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The screen starts only when PermissionChecker reports the permissions granted.
                // Otherwise nothing is launched here.
                if (new PermissionChecker(activity).checkPermissions()) {
                    activity.startActivityForResult(new Intent(activity, cls), requestCode);
                }
            }
        });
    }
}

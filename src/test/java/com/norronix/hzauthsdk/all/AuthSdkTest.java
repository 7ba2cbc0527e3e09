/*
 * Covers the auth SDK under Robolectric: AuthCall set-up, both directly and through the pay SDK's
 * initSDK. It tests the SDKWebHZActivity page and its "ykfAndroid" interface for face checks and
 * photos, AuthRequests' handling of empty or unreadable answers, and the PhotoActivity capture
 * screen. launch opens the page as a caller would, starting it for a result from a host activity
 * and building the screen from that intent. started idles the main looper, then checks which
 * screen was started and with which request code. After each test the launched page is taken down
 * and the static state it touched is reset: the liveness result, AppConfig.appId and the pay SDK.
 */
package com.norronix.hzauthsdk.all;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.TestSupport;
import com.norronix.deqingsdk.all.SDKCall;
import com.norronix.hzauthsdk.R;
import com.norronix.hzauthsdk.hllivenessdetection.activity.HLLivenessDetectionActivity;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLLivenessDetectionResult;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLLivenessDetectionResultCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** AuthCall's set-up, the auth page and its JS interface, the photo screen. */
@RunWith(RobolectricTestRunner.class)
public class AuthSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    /**
     * Held so reset can take the launched page through pause, stop and destroy; it stays null in
     * tests that never launch it.
     */
    private ActivityController<SDKWebHZActivity> controller;

    @After
    public void reset() {
        if (controller != null) controller.pause().stop().destroy();
        HLLivenessDetectionResult.clearData();
        // Restored after each test because the pay SDK's init overwrites it, as
        // payInitStartsTheAuthSdk shows.
        AppConfig.appId = "YOUR_APP_ID";
        TestSupport.resetPaySdk();
    }

    private SDKWebHZActivity launch(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKWebHZActivity.launch(host, url);
        controller = Robolectric.buildActivity(SDKWebHZActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup();
        return controller.get();
    }

    private static Intent started(Activity activity, Class<?> cls, int requestCode) {
        // Idled first because the next screen may be started from posted work; class name and
        // request code are compared as one string, so a mismatch reports both.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(cls.getName() + " " + requestCode, next.intent.getComponent().getClassName() + " " + next.requestCode);
        return next.intent;
    }

    @Test
    public void payInitStartsTheAuthSdk() {
        // Cleared by hand so the null check below proves that the empty-appid init did not set it.
        AuthCall.listener = null; // not initialised yet
        SDKCall.initSDK(app, "", answers::add); // no appid: the auth SDK is left alone
        assertNull(AuthCall.listener);
        // A non-empty appid given to the pay SDK also initialises the auth SDK, switching
        // AppConfig.appId to its auth value and installing a listener.
        SDKCall.initSDK(app, "merchant-1", answers::add);
        assertEquals("YOUR_AUTH_APP_ID", AppConfig.appId);
        assertTrue(AuthCall.listener != null);
        // Index 1, because the empty-appid init above already put its error at index 0.
        AuthCall.initSDK(app, "", answers::add);
        assertTrue(answers.get(1).contains("appId为空"));
    }

    @Test
    public void authPageFaceAuthPhotoAndSuccess() throws Exception {
        String server = TestSupport.server();
        AuthCall.initSDK(app, "auth-app", answers::add);
        SDKWebHZActivity activity = launch(server + "/hzsr/index.html");
        WebView web = activity.findViewById(R.id.wb_view);
        assertEquals(server + "/hzsr/index.html", shadowOf(web).getLastLoadedUrl());
        // NEVER_ALLOW forbids the page from loading insecure http content into a secure page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        JavaScriptUtilsHZ js = (JavaScriptUtilsHZ) shadowOf(web).getJavascriptInterface("ykfAndroid");
        // Only storage is granted at first, so faceAuth finds the camera permission missing; once
        // the camera is granted below, it starts the liveness screen with request code 230.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js.faceAuth(); // 无相机权限: the checker's dialog, no screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("需要相机和读写存储的权限,请前往打开!"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        js.faceAuth();
        Intent face = started(activity, HLLivenessDetectionActivity.class, 230);
        // The liveness outcome travels through static fields of HLLivenessDetectionResult, so they
        // are set before result 231 is delivered; an empty action image ends in a failure toast
        // only.
        HLLivenessDetectionResult.resultCode = HLLivenessDetectionResultCode.COMPLETE;
        HLLivenessDetectionResult.detectionString = "{\"frames\":9}";
        HLLivenessDetectionResult.actionImageString = "";
        shadowOf(activity).receiveResult(face, 231, new Intent());
        assertEquals("认证失败!", ShadowToast.getTextOfLatestToast()); // no action image: nothing sent
        // With an action image present, the result reaches the page's faceAuthResult with an
        // authenId of word characters after asynchronous work, hence the waitFor.
        HLLivenessDetectionResult.actionImageString = "/9j/AAAA";
        shadowOf(activity).receiveResult(face, 231, new Intent());
        TestSupport.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().matches("window\\.faceAuthResult\\(\\{\"authenId\":\"\\w+\"\\}\\)"));

        js.takePhoto();
        Intent photo = started(activity, PhotoActivity.class, 333);
        File file = new File(app.getFilesDir(), "photo.jpg");
        // Five known bytes stand for the photo: the page gets them Base64-encoded with the
        // encoder's trailing newline, behind a data:image/png prefix, and the slash in the
        // expected text is escaped.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(activity).receiveResult(photo, 33, new Intent().putExtra("img_path", file.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.takePhotoResult({\"pic\":\"data:image\\/png;base64,AQIDBAU=\\n\"})", shadowOf(web).getLastEvaluatedJavascript());

        // an image that fails to load leaves the page open
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false); // isForMainFrame
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        assertFalse(activity.isFinishing());

        // 开通成功页上返回: the page's history first, then the answer to AuthCall's listener and close;
        // other keys answer nothing
        shadowOf(web).getWebViewClient().onPageStarted(web, server + "/hzsr/success.html", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, server + "/hzsr/success.html");
        // A key other than back must leave answers empty.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(answers.isEmpty());
        // Each press is a down and an up event; the loop stops once the screen is finishing, so
        // exactly one listener answer is expected however many presses it took, up to three.
        for (int i = 0; i < 3 && !activity.isFinishing(); i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).contains("开通成功!"));
    }

    @Test
    public void anEmptyOrUnreadableAuthAnswerEndsWithoutAnId() throws Exception {
        TestSupport.server(); // the auth SDK reads its server setting once
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty body and an HTML body, which isn't JSON, must both end with an empty-string
        // answer and a failure toast.
        for (String body : new String[]{"", "<html>"}) {
            // TestSupport.answering serves the given body, with a latch already at zero and a
            // fresh list; the answer is removed afterwards so the next round waits for a new one.
            AuthRequests.authenticate(TestSupport.answering(body, new CountDownLatch(0), new ArrayList<>()), host, "{}", answers::add);
            TestSupport.waitFor(() -> !answers.isEmpty());
            assertEquals("", answers.remove(0));
            assertEquals("认证失败!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void emptyUrlShowsTheBusinessTypeError() {
        // An empty URL brings up the business-type error dialog; the activity may finish through
        // posted work after the positive click, hence the waitFor.
        SDKWebHZActivity activity = launch("");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("业务类型错误!"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);
    }

    @Test
    @Config(shadows = TestSupport.JpegCamera.class)
    public void photoTakenRetakenAndConfirmedReturnsItsPath() {
        // One registered camera with default info gives the photo screen a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.sv_camera)).getHolder();
        activity.surfaceDestroyed(holder); // away and back: the camera is opened again
        activity.surfaceCreated(holder);
        TextView title = activity.findViewById(R.id.tv_title);
        activity.findViewById(R.id.iv_camrea_take).performClick();
        // Taking a shot switches the title to the preview text, and retaking restores the capture
        // title; both states are checked before the final shot is confirmed.
        assertEquals("照片预览", title.getText().toString());
        activity.findViewById(R.id.chongxin).performClick(); // 重新拍摄
        assertEquals("医保移动支付开通", title.getText().toString());
        activity.findViewById(R.id.iv_camrea_take).performClick();
        activity.findViewById(R.id.queding).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(33, shadowOf(activity).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("img_path"), size);
        assertEquals(480, size.outWidth); // 截取 654:1080 的一段并转正
        // 480 * 654 / 1080 is 313920 / 1080, which truncates to 290 in integer arithmetic, the
        // same height the pay SDK's photo test expects.
        assertEquals(480 * 654 / 1080, size.outHeight);
    }
}

/*
 * Runs the liveness flow under Robolectric with a back and a front camera registered.
 * ModeChoosingActivity picks a mode and a camera and starts HLLivenessDetectionActivity, which
 * detect builds and gives a preview surface as the system would. Frames fed through the shadow
 * camera drive the detection to completion, and the outcome is left in HLLivenessDetectionResult's
 * static fields, which clearData empties after each test. A second test covers a refused camera
 * permission and the cancel button.
 */
package com.norronix.hzauthsdk.hllivenessdetection.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belvalin.android.healthcity_wonders.TestSupport;
import com.norronix.hzauthsdk.R;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLKey;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLLivenessDetectionResult;
import com.norronix.hzauthsdk.hllivenessdetection.model.HLLivenessDetectionResultCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a mode, then camera frames through the native processor stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HLLivenessTest {
    private ModeChoosingActivity chooser;
    private ActivityController<HLLivenessDetectionActivity> screen;

    @Before
    public void cameras() { // a back (0) and a front (1) camera
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }
        chooser = Robolectric.buildActivity(ModeChoosingActivity.class).setup().get();
    }

    @After
    public void reset() {
        HLLivenessDetectionResult.clearData();
    }

    /**
     * Clicks the mode's view, toggles the camera option when back is true, then begins; it returns
     * the intent the chooser started for a result.
     */
    private Intent choose(int mode, boolean back) {
        chooser.findViewById(mode).performClick();
        if (back) chooser.findViewById(R.id.cameraOption).performClick();
        chooser.findViewById(R.id.beginDetectionButton).performClick();
        return shadowOf(chooser).getNextStartedActivityForResult().intent;
    }

    /** The detection screen, its preview surface made as the system makes it. */
    private HLLivenessDetectionActivity detect(Intent intent) {
        screen = Robolectric.buildActivity(HLLivenessDetectionActivity.class, intent).setup();
        HLLivenessDetectionActivity activity = screen.get();
        SurfaceView surface = activity.findViewById(R.id.suefaceView);
        // Robolectric's fake holder does not fire these callbacks by itself, so each registered
        // callback is told that the surface exists and is 1080 by 1920; the camera checks below
        // rely on this.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
            c.surfaceChanged(surface.getHolder(), 0, 1080, 1920);
        }
        return activity;
    }

    @Test
    public void chosenModeRunsToCompleteOnCameraFrames() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With no mode chosen, the chooser shows a prompt dialog and starts nothing.
        chooser.findViewById(R.id.beginDetectionButton).performClick(); // no mode yet
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择模式"));
        assertNull(shadowOf(chooser).getNextStartedActivityForResult());

        // Mode 3 with the camera option toggled: the intent carries model type 3, the option true
        // and an action time of 4.
        Intent intent = choose(R.id.model3, true);
        assertEquals(3, intent.getIntExtra(HLKey.KeyOfModelType, 0));
        assertTrue(intent.getBooleanExtra(HLKey.KeyOfCameraOption, false));
        assertEquals(4, intent.getIntExtra(HLKey.KeyOfActionTime, 0));
        HLLivenessDetectionActivity activity = detect(intent);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId()); // 后置摄像头
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Frames are filled with 60, 100, then 140, and the clock moves 2.1 s after each, so the
        // timed steps can pass; the loop stops early if the screen is finishing, and three frames
        // are expected in the result.
        for (int i = 0; i < 3 && !activity.isFinishing(); i++) { // NV21 frames, 2.1 s apart
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            Arrays.fill(frame, (byte) (60 + 40 * i));
            shadowOf(camera).invokePreviewCallback(frame);
            ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        }
        assertTrue(activity.isFinishing());
        assertEquals(HLLivenessDetectionResultCode.COMPLETE, HLLivenessDetectionResult.resultCode);
        assertTrue(HLLivenessDetectionResult.detectionString.startsWith("{\"modelType\":3,\"frames\":3,"));
        byte[] jpeg = Base64.decode(HLLivenessDetectionResult.actionImageString, Base64.DEFAULT);
        // Bytes 0 and 1 are packed low byte first, so 0xd8ff means the data starts with 0xFF 0xD8,
        // the JPEG start-of-image marker.
        assertEquals(0xd8ff, (jpeg[1] & 0xff) << 8 | jpeg[0] & 0xff);
        // Read before teardown so that startTime can be checked on the same object after destroy,
        // where -1 is expected.
        Object detector = ReflectionHelpers.getField(activity, "mainActivity");
        screen.pause().stop().destroy(); // the camera goes at pause, the detector at destroy
        assertEquals(-1L, (long) ReflectionHelpers.getField(detector, "startTime"));
    }

    @Test
    public void refusedCameraOrCancelEndsTheDetection() {
        Intent intent = choose(R.id.model1, false);
        // answerPermissions answers the pending request with a refusal and returns it; the camera
        // is the first permission requested.
        HLLivenessDetectionActivity denied = detect(intent); // 无相机权限: asked, refused, closed with no result
        assertEquals(Manifest.permission.CAMERA, TestSupport.answerPermissions(denied, false).requestedPermissions[0]);
        assertTrue(denied.isFinishing());
        // The canceled result goes back to the chooser before the same intent is used again.
        shadowOf(chooser).receiveResult(intent, Activity.RESULT_CANCELED, null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HLLivenessDetectionActivity activity = detect(intent);
        // Without the camera option, camera 1, the front one, is opened.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // 前置摄像头
        activity.findViewById(R.id.cancelBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(HLLivenessDetectionResultCode.EXIT, HLLivenessDetectionResult.resultCode);
        // Cancel stores EXIT in the static result and finishes with HLKey's result code.
        assertEquals(HLKey.HLLivenessActivityResultCode, shadowOf(activity).getResultCode());
    }
}

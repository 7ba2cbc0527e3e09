/*
 * Starts a page screen on face.html and sends a liveness request through the page's bridge. It
 * then runs the permission and detection steps with helpers from the motion tests, and checks the
 * dialog shown on the licence error. It also checks that the dialog's positive button starts the
 * liveness screen again for a result.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.ui.nativehome.view.NativeHomeDetailActivity;
import com.belvalin.android.liveness.LivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.belvalin.android.healthcity_wonders.ui.motion.MotionMainActivityTest.detect;
import static com.belvalin.android.healthcity_wonders.ui.motion.MotionMainActivityTest.grantThenNext;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** nativePermission "liveness" from a page; the licence refusal offers to detect again. */
@RunWith(RobolectricTestRunner.class)
public class LivenessPageTest {
    @Test
    public void livenessAsksPermissionsAndOffersARetryOnRefusal() throws Exception {
        // The page URL uses the address pointAppAtServer gives, so face.html comes from the test
        // server.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), NativeHomeDetailActivity.class)
                .putExtra("native_home_url", TestSupport.pointAppAtServer() + "/html/face.html");
        NativeHomeDetailActivity activity = Robolectric.buildActivity(NativeHomeDetailActivity.class, page).setup().get();
        // The request names "face" as its callBackMethod; the test then checks the error dialog
        // rather than an answer to the page.
        TestSupport.page(activity.findViewById(R.id.webView), "nativePermission", "{\"type\":\"liveness\",\"callBackMethod\":\"face\"}", null);
        // grantThenNext answers the permission request, and detect runs the detection on the
        // activity. Here the detection ends in the licence error.
        detect(activity, grantThenNext(activity));
        Dialog retry = ShadowDialog.getLatestDialog();
        // The dialog text is the licence error string followed by a newline and the retry
        // question.
        assertTrue(TestSupport.texts(retry.getWindow().getDecorView()).contains(
                activity.getString(R.string.txt_error_license_not_found) + "\n是否重新检测?"));

        ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle(); // the dialog hands its click on through the looper
        // A retry starts the liveness screen again, for a result, as the first detection did.
        assertEquals(LivenessActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

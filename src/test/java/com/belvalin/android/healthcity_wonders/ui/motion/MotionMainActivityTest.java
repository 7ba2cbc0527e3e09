/*
 * Tests of MotionMainActivity, the start page for liveness detection. Pressing start asks for
 * storage and camera. Once both are granted, it starts LivenessActivity for a result with
 * difficulty and action-sequence extras and keeps the button disabled until the result returns.
 * The public helpers grantThenNext and detect are used in that order: the first answers the
 * request and finds the started intent, the second runs LivenessActivity on it and returns its
 * result to the caller. A refused camera gives a toast and starts no detection.
 */
package com.belvalin.android.healthcity_wonders.ui.motion;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.liveness.LivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The liveness start page, its permissions, LivenessActivity and the licence refusal coming back. */
@RunWith(RobolectricTestRunner.class)
public class MotionMainActivityTest {
    /** Grants storage and camera as asked; then the LivenessActivity started. */
    public static ShadowActivity.IntentForResult grantThenNext(Activity activity) {
        // Grants the pending request; the order of the requested permissions is part of what is
        // checked next.
        ShadowActivity.PermissionsRequest ask = TestSupport.answerPermissions(activity, true);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), Arrays.asList(ask.requestedPermissions));
        ShadowActivity.IntentForResult next;
        // Robolectric records the permission request as a started-for-result intent with no
        // component, so entries are skipped until one names a component.
        do next = shadowOf(activity).getNextStartedActivityForResult(); while (next.intent.getComponent() == null); // past the permission dialog
        assertEquals(LivenessActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** LivenessActivity run on that intent, its answer handed back. */
    public static void detect(Activity caller, ShadowActivity.IntentForResult started) {
        // Under Robolectric, LivenessActivity finishes during setup, leaving its result code and
        // intent on its shadow.
        LivenessActivity liveness = Robolectric.buildActivity(LivenessActivity.class, started.intent).setup().get();
        assertTrue(liveness.isFinishing());
        // Hands the result to the caller's onActivityResult as if the system returned it from the
        // finished activity.
        shadowOf(caller).receiveResult(started.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
    }

    @Test
    public void startAsksForPermissionsThenShowsTheLicenceRefusal() {
        ActivityController<MotionMainActivity> screen = Robolectric.buildActivity(MotionMainActivity.class).setup();
        MotionMainActivity activity = screen.get();
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.txt_start_detect)));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_tj).getVisibility());

        View start = activity.findViewById(R.id.btn_start);
        start.performClick();
        ShadowActivity.IntentForResult started = grantThenNext(activity);
        // 256 is the number MotionSettingsTest gets for the normal label.
        assertEquals(256, started.intent.getIntExtra("extra_difficulty", 0));
        // The sequence is compared element by element, so its order is fixed.
        assertArrayEquals(new int[]{0, 1, 3, 2}, started.intent.getIntArrayExtra("extra_sequences"));
        // The button stays disabled while detection runs and is enabled again only after the
        // result comes back, as checked below.
        assertFalse(start.isEnabled());

        screen.pause(); // the licence check refuses; back on the start page with its text
        // The result is delivered while the activity is paused, as happens when another activity
        // was in front.
        detect(activity, started);
        screen.resume();
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(
                activity.getString(R.string.txt_error_license_not_found), activity.getString(R.string.txt_start_detect))));
        assertTrue(start.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_tj).getVisibility());
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedCameraDoesNotStartTheDetection() {
        MotionMainActivity activity = Robolectric.buildActivity(MotionMainActivity.class).setup().get();
        activity.findViewById(R.id.btn_start).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, in the order storage, camera; one
        // denial is enough for the error toast.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0, -1}); // storage yes, camera no
        assertEquals(activity.getString(R.string.txt_error_permission), ShadowToast.getTextOfLatestToast());
        // An empty result must neither crash nor start detection.
        activity.onRequestPermissionsResult(ask.requestCode, new String[0], new int[0]); // cancelled
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) assertNull(next.intent.getComponent());
    }
}

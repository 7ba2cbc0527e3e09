/*
 * Robolectric test that calls a twice on one instance and then checks the result. Exactly one
 * dialog must have been shown, it must be showing, and it must not be cancelable. After b is
 * called, the same dialog must no longer be showing.
 */
package com.alipay.sdk.k;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loading dialog that b shows once and c dismisses. */
@RunWith(RobolectricTestRunner.class)
public class PayLoadingDialogTest {
    @Test
    public void showsOnceAndDismisses() {
        a loading = new a(Robolectric.setupActivity(Activity.class), false);
        loading.a();
        loading.a();
        // Idling the main looper runs any posted work before the dialog state is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Counts every dialog shown during the test, so the second call to a must not have added
        // one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(shadowOf(dialog).isCancelable());
        loading.b();
        // Idled again so any dismissal posted by b has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}

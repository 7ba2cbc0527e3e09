/*
 * Shows PayFragment as a dialog on a fresh activity, with a listener that logs each callback into
 * calls. type presses keypad buttons by their position in the grid. The checks: deleting removes a
 * dot, and back leaves the dialog open. The sixth digit ends the entry with onEnd getting the
 * password's MD5 hex and the password itself. The cancel and reset views reach onMiss and
 * onChange, in that order.
 */
package com.norronix.hzauthsdk.all;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.belvalin.android.healthcity_wonders.TestSupport;
import com.norronix.hzauthsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** The six-digit password keypad. */
@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {
    private final List<String> calls = new ArrayList<>();

    private Dialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayFragment fragment = new PayFragment(new PayFragment.PasswordListener() {
            public void onEnd(String password, String passwordReal) {
                calls.add(password + " " + passwordReal);
            }

            public void onMiss() {
                calls.add("miss");
            }

            public void onChange() {
                calls.add("change");
            }
        });
        fragment.show(activity.getFragmentManager(), "token");
        // Runs the pending show transaction now, so getDialog returns the shown dialog.
        activity.getFragmentManager().executePendingTransactions();
        return fragment.getDialog();
    }

    /** Presses the keys in their 3-column grid: digits, ' ' the blank key, '<' delete. */
    private static void type(Dialog dialog, String keys) {
        ViewGroup pad = dialog.findViewById(R.id.KeyboardView_pay);
        for (char c : keys.toCharArray()) {
            // The key string lists the grid row by row, so index p is row p/3, column p%3; '0' is
            // index 10 (row 3, column 1) and '<' is index 11 (row 3, column 2).
            int p = "123456789 0<".indexOf(c);
            ((ViewGroup) pad.getChildAt(p / 3)).getChildAt(p % 3).performClick();
        }
    }

    @Test
    public void sixDigitsEndWithTheDigestCancelAndChangeReachTheListener() {
        Dialog dialog = show();
        // After 1, 2, 3, the blank key and delete, two digits remain, so two dots show.
        type(dialog, "123 <");
        assertEquals(2, Collections.frequency(TestSupport.texts(dialog.findViewById(R.id.PayEditText_pay)), "●"));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // 返回键无效
        assertTrue(dialog.isShowing());
        // Adding 4, 5, 6 and 0 makes the six digits 124560; the trailing 9 is not part of the
        // password, and onEnd is recorded once.
        type(dialog, "45609");
        assertEquals(Arrays.asList(CommonUtil.md5Hex("124560".getBytes()) + " 124560"), calls);
        assertFalse(dialog.isShowing());

        dialog = show();
        dialog.findViewById(R.id.tv_cancel).performClick(); // 取消, 忘记密码
        assertFalse(dialog.isShowing());
        show().findViewById(R.id.tv_pass_res).performClick();
        assertEquals(Arrays.asList(calls.get(0), "miss", "change"), calls);
    }
}

/*
 * Drives the WeChat pay entry activity in two ways, with intents carrying errCode and with direct
 * onResp calls, and checks the latest toast, how often the listener in a.a runs and the static
 * flag SDKWebDQActivity.e. The listener and the flag are JVM-wide statics, so resetPaySdk clears
 * them before and after each test.
 */
package com.belvalin.android.healthcity_wonders.deqing.wxapi;

import android.content.Intent;

import com.belvalin.android.healthcity_wonders.TestSupport;
import com.norronix.deqingsdk.all.SDKWebDQActivity;
import com.norronix.efastpay.wxapi.a;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat's pay answer. The stand-in answers unpaid; only this test makes a paid answer. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Before
    @After
    public void reset() {
        TestSupport.resetPaySdk();
    }

    private static WXPayEntryActivity answer(Intent intent) {
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void answersToastCallBackAndClose() {
        // A one-element array, because the lambda can't assign a local but can change an array
        // slot.
        int[] calls = {0};
        a.a = () -> calls[0]++;
        // With no errCode extra the activity still answers, then finishes.
        assertTrue(answer(new Intent()).isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(answer(new Intent().putExtra("errCode", -1)).isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // asking for a paid answer does not make one
        WXPayEntryActivity entry = answer(new Intent().putExtra("errCode", 0));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Each of the three built activities called the listener exactly once.
        assertEquals(3, calls[0]);
        assertFalse(SDKWebDQActivity.e);
        // Type 1 is not a pay answer, so the flag stays false even with errCode 0.
        entry.onResp(new BaseResp(1, 0)); // not a pay answer
        assertFalse(SDKWebDQActivity.e);
        // Type 5 with errCode 0 is the only case here that sets the flag.
        entry.onResp(new BaseResp(5, 0)); // a paid answer, made here only
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SDKWebDQActivity.e);
    }
}

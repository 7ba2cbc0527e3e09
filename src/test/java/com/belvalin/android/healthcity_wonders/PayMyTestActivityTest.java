/*
 * Robolectric test of MyTestActivity's button. Before SDKCall.initSDK, a click only shows the
 * initialise-first toast and starts nothing. After it, a click starts an activity whose url extra
 * is the server address followed by /h5/hospPrepay.html?tag=dq.
 */
package com.belvalin.android.healthcity_wonders;

import android.content.Intent;

import com.norronix.deqingsdk.all.SDKCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** MyTestActivity's button starts the hospitalisation payment once the SDK is initialised. */
@RunWith(RobolectricTestRunner.class)
public class PayMyTestActivityTest {
    /**
     * Annotated as both Before and After, so resetPaySdk runs on both sides of each test.
     */
    @Before
    @After
    public void reset() {
        TestSupport.resetPaySdk();
    }

    @Test
    public void buttonStartsTheHospitalisationPayment() {
        TestSupport.server();
        MyTestActivity activity = Robolectric.setupActivity(MyTestActivity.class);
        TestSupport.click(activity.findViewById(R.id.btn));
        assertEquals("请先进行初始化操作!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An empty listener is enough, since only the initialisation matters here.
        SDKCall.initSDK(activity, "app", s -> { });
        TestSupport.click(activity.findViewById(R.id.btn));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // server() is called again to build the expected URL, so it must return the same address
        // as the first call.
        assertEquals(TestSupport.server() + "/h5/hospPrepay.html?tag=dq", pay.getStringExtra("url"));
    }
}

/*
 * Checks the deqingEnPuPay bridge message: from a page pushed over the main screen, each payment
 * mode starts the SDK's web payment screen on its own page, with the order number and trade type
 * that page's getArgs call returns. The appointment mode's payResult then decides whether the
 * pushed page stays. HtmlUrl.hostIp is changed for the test and restored, and the pay SDK is reset
 * after it.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.content.Intent;

import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.norronix.deqingsdk.all.SDKCallTest;
import com.norronix.deqingsdk.all.SDKWebDQActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.belvalin.android.healthcity_wonders.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A page's nativePermission deqingEnPuPay starts the payment its mode names. */
@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {
    /**
     * The address before the test, put back in tearDown so later tests see the usual host.
     */
    private final String hostIp = HtmlUrl.hostIp;

    @After
    public void tearDown() {
        TestSupport.resetPaySdk();
        HtmlUrl.hostIp = hostIp;
    }

    @Test
    public void pagePaysAndAppointmentReturnsHome() throws Exception {
        // Payment URLs are built from hostIp, so it points at the test server for this test.
        HtmlUrl.hostIp = TestSupport.pointAppAtServer();
        MainFragment main = TestSupport.openMain(null, 0);
        MainActivity a = (MainActivity) main.getActivity();
        page(((BaseWebviewFragment) main.mFragments.get(1)).webView, "forward",
                "{\"type\":\"H5\",\"toPage\":\"/html/pay.html\",\"animate\":\"push\"}", null);
        // The H5 page pushed by the forward is the second fragment, after the main fragment.
        BaseWebviewFragment pushed = (BaseWebviewFragment) a.getSupportFragmentManager().getFragments().get(1);

        // Each row is the mode sent, the page name that also serves as the order number, and the
        // trade_type the payment screen reports: 2 for prescriptions, 3 for hospital prepayment, 1
        // for appointments.
        String[][] modes = {{"toPayPrescription", "payCost", "2"}, {"toPayHospitalization", "hospPrepay", "3"},
                {"toPayAppointment", "paymentDetail", "1"}};
        SDKWebDQActivity screen = null;
        for (String[] mode : modes) {
            JSONObject params = new JSONObject().put("mode", mode[0]).put("parameters", "{\"orderNo\":\"" + mode[1] + "\"}");
            page(pushed.webView, "nativePermission", new JSONObject().put("type", "deqingEnPuPay").put("params", params).toString(), null);
            Intent pay = shadowOf(a).getNextStartedActivity();
            // For the first row the URL is the server address followed by /h5/payCost.html?tag=dq.
            assertEquals(TestSupport.server() + "/h5/" + mode[1] + ".html?tag=dq", pay.getStringExtra("url"));
            // screen keeps the last payment screen built, the appointment, for the payResult calls
            // below.
            screen = Robolectric.buildActivity(SDKWebDQActivity.class, pay).setup().get();
            // getArgs answers a JSON text with the order number from parameters and the mode's
            // trade type.
            JSONObject args = new JSONObject((String) SDKCallTest.js(screen, "getArgs"));
            assertEquals(mode[1], args.getString("orderNo"));
            assertEquals(mode[2], args.getString("trade_type"));
        }

        // the appointment's answer: extended field "0" goes back to the main screen, another stays
        SDKCallTest.js(screen, "payResult", "T1", "1");
        shadowOf(a.getMainLooper()).idle();
        // An extended field of "1" leaves both the main and the pushed fragment in place.
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
        SDKCallTest.js(screen, "payResult", "T1", "0");
        shadowOf(a.getMainLooper()).idle();
        // An extended field of "0" pops the pushed page, leaving only the main fragment.
        assertEquals(Collections.singletonList(main), a.getSupportFragmentManager().getFragments());
    }
}

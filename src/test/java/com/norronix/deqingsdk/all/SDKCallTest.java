/*
 * Exercises SDKCall's entry points under Robolectric and the screens and helpers they reach. It
 * covers calls made before and after initSDK and the pay pages opened in SDKWebDQActivity. It also
 * covers status queries answered by TestSupport's server, the pay page's "ykfAndroid" JavaScript
 * interface, the PhotoActivity camera screen, RSA round trips and the static progress dialog.
 * Every callback result is a string appended to answers and read back by index, so the order of
 * calls decides which index holds which answer. TestSupport.resetPaySdk runs before and after each
 * test, because state such as SdkGlobals.baseArgs and SDKWebDQActivity.e is static.
 */
package com.norronix.deqingsdk.all;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import com.belvalin.android.healthcity_wonders.MyTestActivity;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.lzy.okgo.OkGo;
import com.norronix.deqingsdk.R;
import com.norronix.deqingsdk.pub.BaseArgs;
import com.norronix.deqingsdk.pub.PayResultArgs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's entry points, called from an activity, its pay page's screen and its photo screen. */
@RunWith(RobolectricTestRunner.class)
public class SDKCallTest {
    /**
     * Every callback passed as answers::add appends here; answer(i) parses the i-th entry as JSON.
     */
    private final List<String> answers = new ArrayList<>();
    private Activity caller;

    @Before
    public void setUp() {
        // Runs before the caller activity is built; its return value is the base address that the
        // page URLs below are compared with.
        TestSupport.server();
        caller = Robolectric.setupActivity(MyTestActivity.class);
    }

    @Before
    @After
    public void reset() {
        TestSupport.resetPaySdk();
    }

    private static BaseArgs args(String json) {
        BaseArgs args = new BaseArgs();
        args.setJsonArgs(json);
        return args;
    }

    private JSONObject answer(int i) throws Exception {
        return new JSONObject(answers.get(i));
    }

    @Test
    public void notInitialisedOnlyToasts() throws Exception {
        // Before initSDK the pay call only shows a toast: it gives no answer and starts no
        // activity, as the last two asserts check.
        SDKCall.toPayAppointment(caller, args("{}"), answers::add);
        assertEquals("请先进行初始化操作!", ShadowToast.getTextOfLatestToast());
        // An empty appid is answered at once, with code -1; the whole string is compared,
        // including the key spelled "messgae".
        SDKCall.initSDK(caller, "", answers::add);
        assertEquals("{\"code\":\"-1\",\"messgae\":\"appid为空\"}", answers.get(0));
        // Without a successful init the query adds no answer, so the list still holds only the
        // appid error.
        SDKCall.queryPayementStatus(caller, new PayResultArgs.Builder().setTrade_no("T1").build(), answers::add);
        assertEquals(1, answers.size());
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void paymentsOpenTheirPage() throws Exception {
        SDKCall.initSDK(caller, "app", answers::add);
        // The stored arguments come back with trade_type rewritten from 9 to 1, and the page URL
        // carries tag=dq.
        SDKCall.toPayAppointment(caller, args("{\"a\":\"b\",\"trade_type\":\"9\"}"), answers::add);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(SDKWebDQActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.server() + "/h5/paymentDetail.html?tag=dq", next.getStringExtra("url"));
        assertEquals("{\"a\":\"b\",\"trade_type\":\"1\"}", SdkGlobals.baseArgs.getJsonArgs());
        // Arguments that aren't JSON are answered through the callback with code -1, so this
        // answer lands at index 0.
        SDKCall.toPayHospitalization(caller, args("not json"), answers::add);
        assertEquals("-1", answer(0).getString("code"));
        // billNo is appended as a query parameter; the expected URL keeps the trailing '&' that
        // the SDK builds.
        SDKCall.toPayCreditBill(caller, args("{\"billNo\":\"B1\"}"), answers::add);
        assertEquals(TestSupport.server() + "/h5/creditBill.html?tag=dq&billNo=B1&",
                shadowOf(caller).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void queryAsksTheGateway() throws Exception {
        SDKCall.initSDK(caller, "app", answers::add);
        // A PayResultArgs with neither trade number set is answered at once, with no waiting, with
        // code -1.
        SDKCall.queryPayementStatus(caller, new PayResultArgs(), answers::add);
        assertEquals("-1", answer(0).getString("code"));
        SDKCall.queryPayementStatus(caller, new PayResultArgs.Builder().setOut_trade_no("O1").build(), answers::add);
        // The gateway answer arrives asynchronously, so the test polls for the second answer; the
        // order itself sits two levels down, under data.data.
        TestSupport.waitFor(() -> answers.size() == 2);
        assertEquals("0", answer(1).getString("code"));
        JSONObject order = answer(1).getJSONObject("data").getJSONObject("data");
        assertEquals("O1", order.getString("out_trade_no"));
        assertEquals("UNPAID", order.getString("trade_status"));

        // gateway down: no connection can be made
        OkHttpClient up = OkGo.getInstance().getOkHttpClient();
        // An interceptor that throws ConnectException for every request makes the gateway
        // unreachable; the finally block restores the original client so later calls reach the
        // server.
        OkGo.getInstance().setOkHttpClient(up.newBuilder().addInterceptor(c -> {
            throw new ConnectException("Failed to connect to " + c.request().url());
        }).build());
        try {
            SDKCall.queryPayementStatus(caller, new PayResultArgs.Builder().setTrade_no("T1").build(), answers::add);
            TestSupport.waitFor(() -> answers.size() == 3);
            // A failed connection still answers the callback, with code -1, instead of leaving it
            // silent.
            assertEquals("-1", answer(2).getString("code"));
        } finally {
            OkGo.getInstance().setOkHttpClient(up);
        }
    }

    /** The pay page calling its screen's "ykfAndroid" interface. */
    public static Object js(Activity screen, String method, String... args) throws Exception {
        // Takes the object that the screen registered on its WebView as "ykfAndroid" and invokes
        // the named method reflectively with String-only parameters, as page script would;
        // setAccessible lets the call work even when the interface class isn't public.
        Object js = shadowOf((WebView) screen.findViewById(R.id.wb_view)).getJavascriptInterface("ykfAndroid");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = js.getClass().getMethod(method, types);
        m.setAccessible(true);
        return m.invoke(js, (Object[]) args);
    }

    @Test
    public void payPageHandsOnResultPhotoAndSyncedTrade() throws Exception {
        SDKCall.initSDK(caller, "app", answers::add);
        SDKCall.toPayAppointment(caller, args("{}"), answers::add);
        // The pay page is built from the exact intent that toPayAppointment started, so its url
        // extra reaches the screen.
        ActivityController<SDKWebDQActivity> c =
                Robolectric.buildActivity(SDKWebDQActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        SDKWebDQActivity screen = c.get();
        WebView web = screen.findViewById(R.id.wb_view);

        js(screen, "payResult", "T1", "0");
        // Idling the main looper lets any posted work deliver the payResult answer before it is
        // read.
        shadowOf(caller.getMainLooper()).idle();
        assertEquals("T1", answer(0).getString("tradeNum"));
        assertEquals("0", answer(0).getString("extendedField"));

        js(screen, "takePhoto");
        ShadowActivity.IntentForResult photo = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), photo.intent.getComponent().getClassName());
        // Result code 33 with an img_path extra is what PhotoActivity answers on confirm; the
        // screen then loads a URL whose call argument, between the first '(' and the last
        // character, is JSON carrying that path.
        shadowOf(screen).receiveResult(photo.intent, 33, new Intent().putExtra("img_path", "/f/p.jpg"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("/f/p.jpg", new JSONObject(url.substring(url.indexOf('(') + 1, url.length() - 1)).getString("img_path"));

        // a paid WeChat answer: back on the screen the trade is synced and the result page shown
        SDKWebDQActivity.e = true;
        // The flag is acted on at resume: the pause and resume make the screen sync trade T1 (the
        // number payResult passed earlier), clear the flag and load the result page for that
        // order.
        c.pause().resume();
        TestSupport.waitFor(() -> answers.size() == 2);
        assertFalse(SDKWebDQActivity.e);
        assertEquals("T1", new JSONObject(answers.get(1)).getJSONObject("data").getJSONObject("data").getString("trade_no"));
        assertEquals(TestSupport.server() + "/h5/registrationDetails.html?tag=dq&orderId=T1&flag=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    @Config(shadows = TestSupport.JpegCamera.class)
    public void photoIsSavedAndItsPathReturned() {
        // No camera info is registered yet, so this screen finds no camera.
        PhotoActivity none = Robolectric.setupActivity(PhotoActivity.class); // no camera: the shutter does nothing
        none.findViewById(R.id.iv_camrea_take).performClick();
        assertEquals("没有检测到摄像头!", ShadowToast.getTextOfLatestToast());

        // Registering camera 0 before the second screen is built gives it a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        PhotoActivity screen = Robolectric.setupActivity(PhotoActivity.class);
        SurfaceHolder holder = ((SurfaceView) screen.findViewById(R.id.sv_camera)).getHolder();
        // Destroying and recreating the surface checks that the camera is opened again after being
        // let go.
        screen.surfaceDestroyed(holder); // away and back: the camera is opened again
        screen.surfaceCreated(holder);
        screen.findViewById(R.id.iv_camrea_take).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_image).getVisibility());
        screen.findViewById(R.id.queding).performClick();
        assertEquals(33, shadowOf(screen).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("img_path"));
        // Width and height come out swapped relative to the strip cut from the picture because of
        // the quarter turn.
        assertEquals(480, saved.getWidth()); // the picture's centre strip, turned a quarter
        assertEquals(290, saved.getHeight());
    }

    @Test
    public void rsaDecryptGivesBackTheEncryptedText() throws Exception {
        // A fresh 1024-bit RSA pair is made per run. The keys go to RsaUtils as Base64 of their
        // standard encodings: X.509 for the public key, PKCS#8 for the private one. The text mixes
        // Chinese and ASCII, so the round trip must keep multi-byte characters intact.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String secret = RsaUtils.encryptByPublicKey("德清 6225", Base64Codec.encode(keys.getPublic().getEncoded()));
        assertEquals("德清 6225", RsaUtils.decryptByPrivateKey(secret, Base64Codec.encode(keys.getPrivate().getEncoded())));
    }

    @Test
    public void progressDialogShowsAgainAfterItsActivityIsGone() {
        // The dialog is first shown on an activity that is then destroyed; showing it again on
        // caller must still put a fragment tagged "pro" into caller's fragment manager.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ProgressDialog.showProgress(first.get());
        shadowOf(caller.getMainLooper()).idle();
        first.pause().stop().destroy();
        ProgressDialog.showProgress(caller);
        shadowOf(caller.getMainLooper()).idle();
        assertTrue(caller.getFragmentManager().findFragmentByTag("pro") != null);
        // Dismissed because ProgressDialog is used through static calls, so a shown dialog would
        // otherwise stay up.
        ProgressDialog.dismissProgress();
    }
}

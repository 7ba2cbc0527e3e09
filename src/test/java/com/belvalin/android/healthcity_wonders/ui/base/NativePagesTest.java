/*
 * Opens the main screen on its treatment tab and sends the tab's WebView bridge messages. forward
 * messages with type "native" open native pages (maps, the aged-care screen, logout).
 * nativePermission messages ask for location, a QR scan and a camera or album photo, and each
 * answer goes back to the page through the callBackMethod named in the request. openTreatmentTab
 * must run first, because the helpers use the activity and tab it sets. Permission requests are
 * answered with TestSupport.answerPermissions, or by hand when the camera and storage answers must
 * differ.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.md.MdUtil;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.belvalin.android.healthcity_wonders.ui.map.MapFragment;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;
import com.belvalin.android.healthcity_wonders.zxing.activity.CaptureActivity;
import com.belvalin.common.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import homeland.wanda.com.kehulibrary.SDKMainActivity;
import stubserver.StubServer;

import static com.belvalin.android.healthcity_wonders.TestSupport.answerPermissions;
import static com.belvalin.android.healthcity_wonders.TestSupport.page;
import static com.belvalin.android.healthcity_wonders.TestSupport.sent;
import static com.belvalin.android.healthcity_wonders.TestSupport.texts;
import static com.belvalin.android.healthcity_wonders.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The treatment tab's page opens the native pages and asks for location, a scan and photos. */
@RunWith(RobolectricTestRunner.class)
public class NativePagesTest {
    /**
     * Set by openTreatmentTab; top() and the permission answers go through it.
     */
    private MainActivity activity;
    /**
     * The fragment at index 1 of the main fragment's list, whose webView gets every bridge
     * message.
     */
    private BaseWebviewFragment tab;

    @Before
    @After
    public void resetStatistics() {
        // Runs both before and after each test, so clicks and logins recorded by an earlier test,
        // or left over from another class, do not reach this one.
        TestSupport.resetStatistics();
    }

    /** The main screen (started by the given intent, its notices from the server stand-in) on the treatment tab. */
    private void openTreatmentTab(Intent intent) {
        // Index 1 selects the treatment tab; a null intent starts the main screen with no extras.
        MainFragment main = TestSupport.openMain(intent, 1);
        activity = (MainActivity) main.getActivity();
        tab = (BaseWebviewFragment) main.mFragments.get(1);
    }

    private void forward(String toPage, String params) throws Exception {
        // Wraps params as raw JSON in a forward message of type "native", so params must already
        // be a JSON object text such as "{}".
        page(tab.webView, "forward", "{\"type\":\"native\",\"toPage\":\"" + toPage + "\",\"params\":" + params + "}", null);
    }

    /** The shown page over the tabs. */
    private View top() {
        // Native pages such as the maps are placed in the fl_frame container above the tabs, so
        // its texts show which page is open.
        return activity.findViewById(R.id.fl_frame);
    }

    @Test
    public void mapPagesOpenOverTheTabs() throws Exception {
        openTreatmentTab(null);
        forward("gotoMap", "{\"latitude\":30.544,\"longitude\":119.977,\"hosName\":\"德清县人民医院\"}");
        // The coordinates are shown with six decimals: 30.544 becomes 30.544000.
        assertEquals(Arrays.asList("返回", "德清县人民医院", "纬度：30.544000，经度：119.977000", "在地图中查看"), texts(top()));
        top().findViewById(R.id.btn_place_open).performClick();
        // The open button starts a geo: intent whose query repeats the coordinates and adds the
        // encoded hospital name in brackets.
        assertEquals("geo:30.544,119.977?q=30.544,119.977(" + Uri.encode("德清县人民医院") + ")",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        // The back press pops the map page through the main looper; idling lets it finish before
        // the next page opens.
        shadowOf(activity.getMainLooper()).idle();
        forward("gotoDrugstoreMap", "{}");
        assertEquals("附近的药店", texts(top()).get(1));
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        forward("MedicalRecommendation", "{}");
        assertEquals("附近的医院", texts(top()).get(1));
        // Each earlier map page was popped by the back press, so only the latest MapFragment is
        // left.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MapFragment).count());
    }

    @Test
    public void provideAgedGetsTheLoginCookieAndLogoutClosesEverything() throws Exception {
        TestSupport.pointAppAtServer();
        // A real login through the native form, so the cookie checked below comes from the
        // server's answer.
        NativeLoginActivity login = TestSupport.login(Robolectric.setupActivity(NativeLoginActivity.class), TestSupport.USER, TestSupport.PASSWORD);
        waitFor(login::isFinishing);
        // The main screen is started with the intent the login screen started, so it runs as it
        // would after the login.
        openTreatmentTab(shadowOf(login).getNextStartedActivity());

        String cookie = (String) SPUtils.get(activity, "cookie", "");
        assertTrue(cookie.contains("="));
        // The identity number in params is passed on as the idCard extra, with the stored login
        // cookie as the cookie extra.
        forward("provideAged", "{\"identifyNum\":\"330521195001011234\"}");
        Intent aged = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDKMainActivity.class.getName(), aged.getComponent().getClassName());
        assertEquals("330521195001011234", aged.getStringExtra("idCard"));
        assertEquals(cookie, aged.getStringExtra("cookie"));

        MdUtil.loginMd();
        // loginMd gets a logId in the background, and the logout below must send that same id.
        waitFor(() -> Utils.logId != null && !Utils.logId.isEmpty());
        String logId = Utils.logId;
        forward("login", "{}");
        // forward "login" logs out: the server records a loginOut request carrying the logId read
        // above.
        waitFor(() -> StubServer.records.stream().anyMatch(r -> r.toString().contains("loginOut") && logId.equals(r.get("logId").getAsString())));
        // The default "x" differs from the expected "", so a key that read back as the default
        // would fail.
        assertEquals("", SPUtils.get(activity, "password", "x"));
        assertEquals("", SPUtils.get(activity, "cookie", "x"));
        assertTrue(activity.isFinishing());
        // The login screen is started through the application, not the finishing main screen, so
        // the application's shadow records it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NativeLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void locationAnswersWithThePlatformPosition() throws Exception {
        openTreatmentTab(null);
        String ask = "{\"type\":\"location\",\"callBackMethod\":\"onLocation\"}";
        page(tab.webView, "nativePermission", ask, null);
        // A refused location permission shows exactly one dialog offering to go to the settings.
        answerPermissions(activity, false);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains("去设置")).count());
        page(tab.webView, "nativePermission", ask, null);
        answerPermissions(activity, true);
        // With the permission granted but no position known, three seconds pass and nothing is
        // sent to the page; sent() then gives an empty object.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3)); // no position yet: a location error, no answer
        assertEquals("{}", sent(tab.webView).toString());

        // Once a position is set, the answer reaches the page under the callBackMethod, with both
        // coordinates as strings.
        TestSupport.gpsAt(30.544, 119.977);
        assertEquals("onLocation", sent(tab.webView).getString("handlerName"));
        assertEquals("{\"latitude\":\"30.544\",\"longitude\":\"119.977\"}", sent(tab.webView).getString("data"));
    }

    @Test
    public void qrCodeScanShowsTheScannedText() throws Exception {
        openTreatmentTab(null);
        page(tab.webView, "nativePermission", "{\"type\":\"qrCodeScan\"}", null);
        answerPermissions(activity, true);
        // A granted scan starts the capture screen for a result.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanned text comes back in the qr_scan_result extra, and the screen shows it in a
        // toast.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "HC-330521"));
        assertEquals("HC-330521", ShadowToast.getTextOfLatestToast());
    }

    /** A noisy 600x600 photo, far larger than the pages' maxBytes, saved as the camera or album app would. */
    private static void writePhoto(OutputStream out) throws Exception {
        // A fixed seed gives the same photo each run. Random pixel colours with full alpha
        // compress poorly as JPEG at quality 95, so the file stays far above the limits the test
        // asks for.
        Random random = new Random(7);
        int[] pixels = new int[600 * 600];
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        Bitmap.createBitmap(pixels, 600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        // The stream is closed here, so callers pass a stream they no longer need.
        out.close();
    }

    /** The width of the avatar sent to the page, an image of at most maxKiloBytes. */
    private int avatarWidth(int maxKiloBytes) throws Exception {
        assertEquals("onAvatar", sent(tab.webView).getString("handlerName"));
        String avatar = new JSONObject(sent(tab.webView).getString("data")).getString("avatar");
        // The avatar is a data URI; its prefix is cut off before the Base64 is decoded.
        byte[] image = Base64.decode(avatar.substring("data:image/png;base64,".length()), Base64.DEFAULT);
        // The decoded image must fit the limit: for maxKiloBytes 10 that is at most 10 * 1024 =
        // 10240 bytes.
        assertTrue(image.length <= maxKiloBytes * 1024);
        return BitmapFactory.decodeByteArray(image, 0, image.length).getWidth();
    }

    @Test
    public void photoFromCameraOrAlbumComesBackAsABoundedAvatar() throws Exception {
        openTreatmentTab(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String camera = "{\"type\":\"camera\",\"callBackMethod\":\"onAvatar\",\"params\":{\"maxCount\":\"1\",\"maxBytes\":\"10\"}}";
        // The camera request is sent here; its permission answer is given by hand below, with the
        // camera granted and storage refused.
        page(tab.webView, "nativePermission", camera, null); // the camera granted, storage not: no picture
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clearing the framework's flag for a pending request lets the later requests in this test
        // go through; otherwise Activity would drop them while one seems open.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        // 0 is PERMISSION_GRANTED for the camera and -1 is PERMISSION_DENIED for storage, matching
        // the order of the requested permissions.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0, -1});
        // Drains every screen started for a result and checks that none of them is the camera
        // capture.
        for (ShadowActivity.IntentForResult s; (s = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, s.intent.getAction());
        }

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        page(tab.webView, "nativePermission", camera, null);
        answerPermissions(activity, true);
        // With no external storage mounted, the camera is not started and a toast says so.
        assertEquals("设备没有SD卡！", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page(tab.webView, "nativePermission", camera, null);
        // With storage mounted and both permissions now granted, the capture screen starts without
        // a new permission answer.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The photo is written to the EXTRA_OUTPUT address, as a camera app would write it before
        // returning.
        writePhoto(activity.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        int width = avatarWidth(10);
        // Fitting 10 KB forces the app to shrink the 600-pixel photo.
        assertTrue(width < 600);

        // Here maxCount and maxBytes are JSON numbers, while the camera request gave them as
        // strings; both forms are read.
        page(tab.webView, "nativePermission", "{\"type\":\"photoLibrary\",\"callBackMethod\":\"onAvatar\",\"params\":{\"maxCount\":1,\"maxBytes\":30}}", null);
        answerPermissions(activity, true);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        writePhoto(new FileOutputStream(picked));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The larger 30 KB limit leaves a wider image than the 10 KB one.
        assertTrue(avatarWidth(30) > width);
    }
}

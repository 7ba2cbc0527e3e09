package com.belvalin.android.healthcity_wonders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.belvalin.android.healthcity_wonders.util.CookieUtil;
import com.belvalin.android.healthcity_wonders.util.MD5Utils;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;
import com.belvalin.common.utils.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.norronix.deqingsdk.all.SDKCall;
import com.norronix.deqingsdk.all.SDKWebDQActivity;
import com.norronix.deqingsdk.all.ToastUtils;
import com.norronix.efastpay.wxapi.a;
import com.norronix.hzauthsdk.all.AuthCall;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The steps the tests share: the server stand-in, the server setting, waiting, clicking, logging in, playing a page. */
public final class TestSupport {
    /** an account in stubs/stubserver/accounts.txt */
    public static final String USER = "13800000001", PASSWORD = "123456";
    private static String server;

    /** Starts the server stand-in once per JVM on 127.0.0.1; both SDKs read their setting once. */
    public static synchronized String server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("deqingsdk.server", server);
            System.setProperty("hzauthsdk.server", server);
        }
        return server;
    }

    /**
     * A server on 127.0.0.1 that records each request as "METHOD uri body" in seen, then, once
     * release is open, answers it with 200 and body: for answers the stand-in never gives.
     */
    public static String answering(String body, CountDownLatch release, List<String> seen) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + (in.hasNext() ? in.next() : ""));
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        s.start();
        return "http://127.0.0.1:" + s.getAddress().getPort();
    }

    /** Points the app's server setting and the statistics address at the stand-in. */
    public static String pointAppAtServer() {
        String base = server();
        SPUtils.put(RuntimeEnvironment.getApplication(), "serverUrl", base);
        SPUtils.put(RuntimeEnvironment.getApplication(), "cover_url", base);
        return base;
    }

    /** Runs the main looper until the condition holds (answers come from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clicks a view, then runs the main looper. A ButterKnife-bound view takes one click and
     * ignores the next ones until a runnable it posted to the main looper turns clicks on again,
     * in a static flag: a click left unidled when a test ends (Robolectric drops the runnable)
     * silences every ButterKnife click in the later tests of the JVM.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in to the server stand-in over HTTP; the session cookie is saved as the app's login saves it. */
    public static String loginCookie() throws Exception {
        String url = server() + "/plat/ignore/login?USERNAME=" + USER + "&PASSWORD=" + MD5Utils.MD5(PASSWORD);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(RequestBody.create(null, "")).build()).execute()) {
            CookieUtil.syncLoginCookie(r.headers());
        }
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "cookie", "");
    }

    /** Fills in the native login screen and presses its login button. */
    public static NativeLoginActivity login(NativeLoginActivity a, String user, String password) {
        ((EditText) a.findViewById(R.id.etAccount)).setText(user);
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        click(a.findViewById(R.id.btnLogin));
        return a;
    }

    /** Logs the chat client in directly, as one party of a conversation. */
    public static void chatLogin(String user, String password) {
        EMClient.getInstance().login(user, password, new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String message) { throw new AssertionError(message); }
            public void onProgress(int progress, String status) {}
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity started by the intent (null: none) on the server stand-in; its main fragment, showing the tab. */
    public static MainFragment openMain(Intent intent, int tab) {
        pointAppAtServer();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainFragment main = (MainFragment) a.getSupportFragmentManager().getFragments().get(0);
        if (tab > 0) click(main.mBottomBar.getChildAt(tab));
        return main;
    }

    /** The user answers the activity's last permission request, all granted or all refused; the request. */
    public static ShadowActivity.PermissionsRequest answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? 0 : -1);
        if (grant) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** The platform's GPS knows the position; the location client's next turn (3 s) reports it. */
    public static void gpsAt(double latitude, double longitude) {
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Robolectric's camera takes pictures of no bytes; this one takes a 640x480 JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** The pay SDKs' statics that calls set: not initialised, no listeners, no paid answer waiting, no toast of an earlier test's app. */
    public static void resetPaySdk() {
        ReflectionHelpers.setStaticField(ToastUtils.class, "toast", null);
        ReflectionHelpers.setStaticField(SDKCall.class, "init", false);
        AuthCall.listener = null;
        SDKWebDQActivity.e = false;
        a.a = null;
    }

    /** The statistics session and click buffer; login answers come on worker threads, also after a test: reset before use too. */
    public static void resetStatistics() {
        Utils.logId = null;
        Utils.clickBQ_jsonarray = new JSONArray();
    }

    /** Plays a page: it calls the app's handler with data, asking for an answer by callbackId. */
    public static void page(WebView webView, String handler, String data, String callbackId) throws Exception {
        JSONObject m = new JSONObject().put("handlerName", handler).put("data", data);
        if (callbackId != null) m.put("callbackId", callbackId);
        pageUrl(webView, m);
    }

    /** Plays a page answering the app's call callbackId ("java_cb_N") with data. */
    public static void pageAnswer(WebView webView, String responseId, String data) throws Exception {
        pageUrl(webView, new JSONObject().put("responseId", responseId).put("responseData", data));
    }

    private static void pageUrl(WebView webView, JSONObject m) throws Exception {
        BridgeWebViewClient client = (BridgeWebViewClient) shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, webView.getUrl());
        client.shouldOverrideUrlLoading(webView, BridgeWebViewClient.MESSAGE_URL + URLEncoder.encode(m.toString(), "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's message to the page in a URL loaded into the WebView (handlerName or responseId, data...); null if it is none. */
    public static JSONObject message(String url) throws JSONException {
        String call = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        return url == null || !url.startsWith(call) ? null
                : new JSONObject(new JSONArray("[" + url.substring(call.length(), url.lastIndexOf(')')) + "]").getString(0));
    }

    /** The app's message to the page that the WebView loaded last ({} if none). */
    public static JSONObject sent(WebView webView) throws JSONException {
        JSONObject m = message(shadowOf(webView).getLastLoadedUrl());
        return m == null ? new JSONObject() : m;
    }

    /** The texts (and hints) of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            out.add(t.getText().length() > 0 ? t.getText().toString() : String.valueOf(t.getHint()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}

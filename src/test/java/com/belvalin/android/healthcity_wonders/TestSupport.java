package com.belvalin.android.healthcity_wonders;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalin.common.utils.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The steps the tests share: the server stand-in, the server setting, waiting, playing a page. */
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

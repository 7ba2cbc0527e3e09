/*
 * Runs the H5 login screen. LoginActivity holds a LoginFragment whose WebView loads the login
 * page; when the page finishes loading, the saved credentials are passed to it through a
 * javascript URL. The gotoHome bridge message then stores the account, the cookie and dysj, starts
 * the main screen, and starts a chat or push screen when the launching intent carried their
 * bundle. The server address is set per test instance, and the click and login records are cleared
 * before and after each test.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;
import com.belvalin.common.utils.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 login page (LoginActivity + LoginFragment) and its gotoHome message. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * The chat account that gotoHome logs in with; a conversation bundle opens the chat only when
     * its toUserId is this account.
     */
    private static final String CHAT_USER = "13000000001";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set as each test instance is made, so every test starts with the app pointed at the test
     * server.
     */
    private final String server = TestSupport.pointAppAtServer();

    @Before
    @After
    public void resetStatistics() {
        TestSupport.resetStatistics();
    }

    @Test
    public void loginPageAndGotoHome() throws Exception {
        SPUtils.put(app, "userName", TestSupport.USER);
        SPUtils.put(app, "password", TestSupport.PASSWORD);
        // The screen is only created and started here, so the page load can be completed by hand
        // before the screen resumes.
        ActivityController<LoginActivity> started = Robolectric.buildActivity(LoginActivity.class).create().start();
        LoginActivity a = started.get(); // the page finishes loading before the screen shows
        LoginFragment f = (LoginFragment) a.getSupportFragmentManager().getFragments().get(0);
        assertEquals(server + HtmlUrl.loginPath, shadowOf(f.webView).getLastLoadedUrl());
        ((BridgeWebViewClient) shadowOf(f.webView).getWebViewClient()).onPageFinished(f.webView, HtmlUrl.loginUrl);
        // The last loaded URL is now the javascript call to initLoginInfo, carrying both saved
        // values.
        String js = shadowOf(f.webView).getLastLoadedUrl();
        assertTrue(js, js.contains("initLoginInfo") && js.contains(TestSupport.USER) && js.contains(TestSupport.PASSWORD));
        started.postCreate(null).resume().visible();
        View guide = f.getView().findViewById(R.id.img_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The guide image shows once the screen is visible and is hidden after three seconds.
        assertEquals(View.GONE, guide.getVisibility());

        // gotoHome reads the page's login cookie from the WebView cookie store and saves it under
        // "cookie".
        CookieManager.getInstance().setCookie(HtmlUrl.loginUrl, "SESSION=p1"); // the page's own login set it
        gotoHome(f);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("13800000002", SPUtils.get(app, "userName", ""));
        // dysj comes from the message, 60, not the default 180 passed to get().
        assertEquals(60, SPUtils.get(app, "dysj", 180));
        assertEquals("SESSION=p1", SPUtils.get(app, "cookie", ""));
        // The login record is sent in the background; the id the server receives is the one
        // Utils.logId holds.
        TestSupport.waitFor(() -> Utils.logId != null);
        assertTrue(StubServer.records.toString().contains("\"logId\":\"" + Utils.logId)); // the login record's id
        // Utils.clickBQ_jsonarray starts with the home tab's click record.
        assertEquals("首页", Utils.clickBQ_jsonarray.getJSONObject(0).getString("bqName"));
    }

    @Test
    public void gotoHomeOpensTheBundlesScreen() throws Exception {
        Bundle chat = new Bundle(), otherChat = new Bundle(), push = new Bundle();
        chat.putString("toUserId", CHAT_USER);
        otherChat.putString("toUserId", "13000000009");
        push.putString("alert", "体检报告已出");
        // The chat opens only because toUserId equals the account gotoHome logs in with; another
        // account opens only the main screen, as the next line shows.
        assertEquals("[MainActivity, MyChatActivity]", opened(new Intent().putExtra("conversation", chat)));
        assertEquals("[MainActivity]", opened(new Intent().putExtra("conversation", otherChat)));
        assertEquals("[MainActivity, JpushActivity]", opened(new Intent().putExtra("JPush", push)));
    }

    /** Plays gotoHome on a LoginActivity started by intent: the screens it opens, the bundle handed on. */
    private String opened(Intent intent) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        gotoHome((LoginFragment) a.getSupportFragmentManager().getFragments().get(0));
        List<String> opened = new ArrayList<>();
        // getNextStartedActivity gives the latest start first, so each name is put at the front to
        // list the screens in start order.
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) { // latest first
            // The chat login's permission request is also recorded as a start but has no
            // component, so it is skipped.
            if (next.getComponent() == null) continue; // the chat login's storage permission request
            // Everything up to the last dot is removed, leaving the bare class name such as
            // MainActivity.
            opened.add(0, next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // Each started screen that has extras gets the same extras as the intent that started
            // the login screen.
            if (next.getExtras() != null) assertEquals(intent.getExtras().toString(), next.getExtras().toString());
        }
        return opened.toString();
    }

    private void gotoHome(LoginFragment f) throws Exception {
        // easemob is sent as a JSON text nested in the message (toString), not as a JSON object.
        JSONObject easemob = new JSONObject().put("username", CHAT_USER).put("password", "hx123")
                .put("photo", "").put("nickname", "测试用户");
        TestSupport.page(f.webView, "gotoHome", new JSONObject().put("username", "13800000002").put("password", "dq2024")
                .put("cover_url", server).put("dysj", 60).put("easemob", easemob.toString()).toString(), null);
    }
}

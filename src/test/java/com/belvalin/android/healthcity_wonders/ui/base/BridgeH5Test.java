/*
 * Opens app screens whose top fragment is a BaseWebviewFragment page on the local server, plays
 * bridge calls into it with TestSupport.page and checks what the app loads back into each WebView.
 * The Loads shadow keeps every loadUrl, and loads turns bridge messages among them into
 * "handlerName:data" strings, so navigation and page callbacks compare as one list. HtmlUrl's
 * static host is set to the server before each test and restored to the build's host after it.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.BuildConfig;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.belvalin.android.healthcity_wonders.ui.nativehome.view.NativeHomeDetailActivity;
import com.belvalin.android.healthcity_wonders.ui.register.RegisterActivity;
import com.belvalin.android.healthcity_wonders.ui.view.BadgeView;
import com.bumptech.glide.request.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import me.yokeyword.fragmentation.SupportActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.belvalin.android.healthcity_wonders.TestSupport.click;
import static com.belvalin.android.healthcity_wonders.TestSupport.page;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pages in their activities playing setHeader, forward H5, refreshPage, version. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgeH5Test.Loads.class)
public class BridgeH5Test {
    /**
     * Server base URL; page paths are appended to it.
     */
    private String host;

    /** Keeps every URL loaded into a WebView (Robolectric keeps the last only). */
    @Implements(WebView.class)
    public static class Loads extends ShadowWebView {
        /**
         * Shadow.extract gives the shadow of one WebView, so each WebView keeps its own list.
         */
        final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // Records first, then delegates, so the last-loaded URL that TestSupport.sent reads
            // still works.
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /** Pages on the server stand-in, as the server setting puts them. */
    @Before
    public void pointPagesAtServer() {
        HtmlUrl.setHostIp(host = TestSupport.pointAppAtServer());
    }

    @After
    public void restore() {
        // The host is static and would otherwise point later tests in the JVM at this server.
        HtmlUrl.setHostIp(BuildConfig.HOST_IP);
        TestSupport.resetStatistics(); // the tab's click record
    }

    /** The URLs loaded into the page, a bridge message as "handlerName:data". */
    private static List<String> loads(WebView w) throws Exception {
        List<String> out = new ArrayList<>();
        // message returns null for a plain URL, which stays as it is. A callback without data
        // prints as "onLeft:null", because opt gives null.
        for (String u : ((Loads) Shadow.extract(w)).urls) {
            JSONObject m = TestSupport.message(u);
            out.add(m == null ? u : m.optString("handlerName") + ":" + m.opt("data"));
        }
        return out;
    }

    private static String last(WebView w) throws Exception {
        List<String> l = loads(w);
        // Throws if the WebView loaded nothing.
        return l.get(l.size() - 1);
    }

    private static BaseWebviewFragment registerPage(String url) {
        return top(Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("url", url)).setup().get());
    }

    /** JSON written with ' for " */
    private static String q(String json) {
        // Only quotes are swapped, so the JSON text itself must contain no apostrophe.
        return json.replace('\'', '"');
    }

    @Test
    public void setHeaderFillsTheTitleBarAndItsClicksCallThePage() throws Exception {
        BaseWebviewFragment f = registerPage(host + HtmlUrl.REGISTER_PATH);
        // An init header with a left text, a right image marked with a badge, and a title, each
        // naming its callBackMethod.
        page(f.webView, "setHeader", q("{'type':'init','left':{'type':'title','title':'取消','callBackMethod':'onLeft'},"
                + "'right':{'type':'image','imgName':'home_scan','mark':true,'callBackMethod':'onRight'},"
                + "'titleView':{'type':'title','title':'注册','callBackMethod':'onTitle'}}"), null);
        assertEquals(Arrays.asList("取消", "注册"), Arrays.asList(f.txtLeft.getText().toString(), f.txtTitle.getText().toString()));
        // Equal constant states show the image came from the home_scan resource.
        assertSame(f.getResources().getDrawable(R.drawable.home_scan).getConstantState(), f.imgRight.getDrawable().getConstantState());
        // mark true is seen as the image's parent being tagged with BadgeView.class.
        assertSame(BadgeView.class, ((View) f.imgRight.getParent()).getTag());
        // Each click makes the app call the page's callBackMethod with no data.
        click(f.txtLeft);
        assertEquals("onLeft:null", last(f.webView));
        click(f.imgRight);
        assertEquals("onRight:null", last(f.webView));
        click(f.txtTitle);
        assertEquals("onTitle:null", last(f.webView));

        // A second header without type init replaces the image with imgUrl and the title with a
        // search field.
        page(f.webView, "setHeader", q("{'right':{'type':'image','imgUrl':'" + host + "/r.png'},'titleView':{'type':'search',"
                + "'placeholder':'搜索医生','callBackMethod':'onSearch','searchMethods':{'editingchanged':'onInput'}}}"), null);
        // Glide stores its load request as the view's tag.
        assertTrue(f.imgRight.getTag() instanceof Request); // Glide loads imgUrl into it
        assertEquals(View.VISIBLE, f.rlEt.getVisibility());
        assertEquals("搜索医生", f.txtHint.getText().toString());
        f.etSearch.setText("张");
        // Clicking the field sends its text to callBackMethod as plain data.
        click(f.etSearch);
        assertEquals("onSearch:张", last(f.webView));
        // The IME search action sends {"inputValue":...} to the editingchanged method.
        f.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(q("onInput:{'inputValue':'张'}"), last(f.webView));
    }

    private static void forward(BaseWebviewFragment from, String animate, String toPage, String refreshUrl) throws Exception {
        // An empty refreshUrl means none; pop with "*" reloads the page that shows again.
        page(from.webView, "forward", q("{'type':'H5','animate':'" + animate + "','toPage':'" + toPage + "','refreshUrl':'" + refreshUrl + "'}"), null);
    }

    private static BaseWebviewFragment top(SupportActivity a) {
        List<Fragment> f = a.getSupportFragmentManager().getFragments();
        // The last fragment in the manager is the one on top.
        return (BaseWebviewFragment) f.get(f.size() - 1);
    }

    @Test
    public void forwardPushesPresentsPopsAndRefreshes() throws Exception {
        // Tab 1's fragment is a web page, and forwards start from it.
        MainFragment main = TestSupport.openMain(null, 1);
        MainActivity a = (MainActivity) main.getActivity();
        BaseWebviewFragment tab = (BaseWebviewFragment) main.mFragments.get(1);

        // push adds a new fragment, which loads host plus toPage.
        forward(tab, "push", "/a.html", "");
        BaseWebviewFragment pa = top(a);
        assertEquals(host + "/a.html", last(pa.webView));
        forward(pa, "push", "/b.html", "");
        BaseWebviewFragment pb = top(a);
        assertEquals(host + "/b.html", last(pb.webView));
        // present loads into the current page instead of adding a fragment.
        forward(pb, "present", "/c.html", "");
        assertEquals(host + "/c.html", last(pb.webView));

        // queued refreshes: the ones for a.html are done when it shows again, the other one waits
        for (String r : new String[]{"/a.html?n=1", "/a.html?n=2", "/x.html?n=1"}) {
            // substring(0, 7) cuts each refresh URL to its page path, for example "/a.html?n=1" to
            // "/a.html".
            page(pb.webView, "refreshPage", q("{'pageUrl':'" + r.substring(0, 7) + "','refreshUrl':'" + r + "'}"), null);
        }
        int before = loads(pa.webView).size();
        forward(pb, "pop", "", "*");
        assertSame(pa, top(a));
        List<String> loads = loads(pa.webView);
        // On showing again, pa reloads its own url, runs both queued /a.html refreshes in order,
        // then gets a visibleRefresh message.
        assertEquals(Arrays.asList(pa.url, host + "/a.html?n=1", host + "/a.html?n=2", "visibleRefresh:{}"), loads.subList(before, loads.size()));
        // The /x.html refresh stays queued in the application.
        assertEquals(1, ((AppApplication) a.getApplication()).getRefreshPageList().size());

        // pop to a path (the treatment tab's list page answers to treatment.html), loading another path there
        forward(pa, "push", "/b.html", "");
        forward(top(a), "push", "/c.html?id=1", "");
        // Pop to a path removes both pushed pages back to the tab and loads refreshUrl there.
        forward(top(a), "pop", "/html/gzd/treatment.html", "/t2.html");
        // Only the main fragment is left.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        loads = loads(tab.webView);
        assertEquals(Arrays.asList(host + "/t2.html", "visibleRefresh:{}"), loads.subList(loads.size() - 2, loads.size()));
    }

    /** Back (key, title-bar button, edge swipe) goes to the page at backUrl; without it, one page back. */
    @Test
    public void backHonoursBackUrlOnTheDetailScreen() throws Exception {
        NativeHomeDetailActivity a = Robolectric.buildActivity(NativeHomeDetailActivity.class,
                new Intent().putExtra("native_home_url", host + "/yygh.html")).setup().get();
        BaseWebviewFragment root = top(a);
        forward(root, "push", "/a.html", "");
        BaseWebviewFragment pa = top(a);
        // Way 0 is the back key with backUrl, 1 the title-bar back button, 2 an edge swipe, 3 the
        // back key from b.html without backUrl.
        for (int way = 0; way < 4; way++) {
            forward(pa, "push", "/b.html", "");
            // Ways 0 to 2 push c.html and set backUrl to /a.html, so back must skip b.html.
            if (way < 3) {
                forward(top(a), "push", "/c.html", "");
                page(top(a).webView, "setHeader", q("{'left':{'type':'back','backUrl':'/a.html'}}"), null);
                if (way == 2) page(top(a).webView, "setHeader", q("{'left':{'type':'back','backUrl':'/a.html'}}"), null); // set again: one swipe, one back
            }
            if (way == 1) click(top(a).imgLeft);
            else if (way == 2) swipe(a);
            else a.onBackPressed();
            shadowOf(a.getMainLooper()).idle();
            // Each way must land on the same a.html page, never on b.html or a new one.
            assertSame("way " + way, pa, top(a));
        }
        forward(pa, "pop", "", "*");
        assertSame(root, top(a));
        // root loaded yygh.html once when opened and once more when the pop with "*" showed it
        // again.
        assertEquals(2, Collections.frequency(loads(root.webView), host + "/yygh.html"));
    }

    /** A drag from the left edge across most of the screen, one event per looper turn. */
    private static void swipe(SupportActivity a) {
        // Pairs of action and x; x starts 2 px from the left edge, and y stays at 200.
        int[][] events = {{MotionEvent.ACTION_DOWN, 2}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 120},
                {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_UP, 250}};
        for (int i = 0; i < events.length; i++) {
            // Event times are 10 ms apart.
            a.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, events[i][0], events[i][1], 200, 0));
            shadowOf(a.getMainLooper()).idle();
        }
    }

    /** The unread count is played in ChatPageTest, after the app's own chat login. */
    @Test
    public void versionAnswersThePage() throws Exception {
        BaseWebviewFragment f = registerPage(host + HtmlUrl.personPath);
        // nativePermission with type version answers through callBackMethod with the build's
        // version name.
        page(f.webView, "nativePermission", q("{'type':'version','callBackMethod':'onVersion'}"), null);
        assertEquals(q("onVersion:{'version':'" + BuildConfig.VERSION_NAME + "'}"), last(f.webView));
    }
}

/*
 * Robolectric tests that drive MainFragment inside MainActivity through TestSupport helpers. The
 * first test checks the four bottom tabs and which fragment each one shows. It also checks that
 * tapping the selected tab again posts a TabSelectedEvent instead of recording a click, that the
 * buffered click reaches StubServer once the main looper moves 180 seconds ahead, and that back
 * finishes the activity. The second test posts a HomeFragment on the activity's event bus and
 * checks its title colour against scroll offsets. Statistics live in static Utils fields, so they
 * are reset around every test.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.eventbus.TabSelectedEvent;
import com.belvalin.android.healthcity_wonders.md.MdUtil;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.nativehome.view.NativeHomeFragment;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs, click records, reselect, back, statistics upload; HomeFragment's title. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Filled by onTabSelected only after the test registers itself on the activity-scoped bus, so
     * the first switch to tab 2 never lands here.
     */
    private final List<Integer> reselected = new ArrayList<>();
    private MainActivity activity;
    private MainFragment main;

    /**
     * Runs both before and after each test, so logId and the click buffer left by one test cannot
     * reach the next, whatever order JUnit picks.
     */
    @Before
    @After
    public void resetStatistics() {
        TestSupport.resetStatistics();
    }

    /**
     * Delivered by the activity-scoped EventBus once the test registers; keeping just the position
     * lets the reselect be checked as the list [2].
     */
    @Subscribe
    public void onTabSelected(TabSelectedEvent event) {
        reselected.add(event.position);
    }

    @Test
    public void tabsSwitchCountReselectUploadAndBack() throws Exception {
        start();
        MdUtil.loginMd(); // the statistics session a login opens
        // logId is set asynchronously after login; waiting here ensures the click recorded below
        // carries this session's id.
        TestSupport.waitFor(() -> Utils.logId != null);
        assertEquals(Arrays.asList("首页", "就诊", "健康", "个人"), TestSupport.texts(main.mBottomBar));
        assertTrue(main.mFragments.get(0) instanceof NativeHomeFragment);
        // Tabs 1 to 3 are BaseWebviewFragment instances whose url fields must match these
        // constants in this order; tab 0 is native and is checked on its own.
        assertEquals(Arrays.asList(HtmlUrl.treatUrl, HtmlUrl.healthUrl, HtmlUrl.personUrl), Arrays.asList(url(1), url(2), url(3)));
        assertShown(0);

        tab(2);
        assertShown(2);
        // Registering only now means reselected holds just the second tap on the already-selected
        // tab 2.
        EventBusActivityScope.getDefault(activity).register(this);
        tab(2);
        assertEquals(Arrays.asList(2), reselected);
        assertShown(2);
        assertEquals(1, Utils.clickBQ_jsonarray.length()); // a reselect records no click
        JSONObject click = Utils.clickBQ_jsonarray.getJSONObject(0);
        // Joining name and logId with "|" lets one assertion check both the tab label and that the
        // click belongs to the login session.
        assertEquals("健康|" + Utils.logId, click.getString("bqName") + "|" + click.getString("logId"));
        // the buffer goes to the statistics server after dysj
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        // The upload can finish after idleFor returns, so the test polls until the buffer is empty
        // before looking at StubServer.
        TestSupport.waitFor(() -> Utils.clickBQ_jsonarray.length() == 0);
        // The click is compared as parsed JSON, so key order or spacing in what the server
        // received cannot break the check.
        assertTrue(StubServer.records.contains(JsonParser.parseString(click.toString())));

        // Back is pressed while tab 2 is shown, and the activity finishes instead of returning to
        // tab 0.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homePageOverTheTabsColoursItsTitleFrom500px() {
        start();
        HomeFragment home = HomeFragment.newInstance(HtmlUrl.homeUrl, true);
        EventBusActivityScope.getDefault(activity).post(home); // a page starts a brother page over the tabs
        // Idling the main looper lets the posted fragment transaction run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible() && main.isHidden());
        assertEquals(HtmlUrl.homeUrl, shadowOf(home.webView).getLastLoadedUrl());
        View title = home.getView().findViewById(R.id.ll_title);
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        // Paired arrays: offsets 0 and 499 give a transparent title, 500 and 1200 give
        // colorPrimary, and going back to 10 restores transparency, so the switch sits exactly at
        // 500 and reverses.
        int[] scrolls = {0, 499, 500, 1200, 10}, colours = {Color.TRANSPARENT, Color.TRANSPARENT, primary, primary, Color.TRANSPARENT};
        for (int i = 0; i < scrolls.length; i++) {
            home.webView.scrollTo(0, scrolls[i]);
            assertEquals("at " + scrolls[i], colours[i], ((ColorDrawable) title.getBackground()).getColor());
        }
    }

    private void start() {
        // Keeps the fragment and its hosting activity for the clicks, registration and back press
        // used by both tests.
        main = TestSupport.openMain(null, 0);
        activity = (MainActivity) main.getActivity();
    }

    private void tab(int position) {
        // Clicks the bar's child view the way a user tap would, rather than calling a selection
        // method.
        TestSupport.click(main.mBottomBar.getChildAt(position));
    }

    private String url(int position) {
        return ((BaseWebviewFragment) main.mFragments.get(position)).url;
    }

    private void assertShown(int position) {
        // Exactly the tab at position must be visible and the other three hidden; the message
        // names the tab that failed.
        for (int i = 0; i < 4; i++) {
            assertEquals("tab " + i, i != position, main.mFragments.get(i).isHidden());
        }
    }
}

/*
 * Robolectric tests of the native home tab in MainActivity, with the session cookie stored through
 * SPUtils before the activity opens. The tab's list is a grid of 4 spans holding 14 items: a
 * full-width type-1 item, eight type-2 cells of one span, a full-width type-3 item holding the
 * notice ViewFlipper, and four type-4 cards of two spans. Tests click views inside bound holders
 * and read the intents started next. They cover which page each item opens, the dialog for a
 * module not yet open, notices filled once and not duplicated on rebind, search, the QR icon's
 * camera permission, a dead session sending the user to login, and how escapes are removed from
 * notice text.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ViewFlipper;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.entity.NoticeEntity;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.belvalin.android.healthcity_wonders.ui.map.DrugstoreMapActivity;
import com.belvalin.android.healthcity_wonders.zxing.activity.CaptureActivity;
import com.belvalin.common.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The native home tab of MainActivity, its cells, cards, notices, timeout, QR and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NativeHomeFragmentTest {
    private MainActivity activity;
    private NativeHomeFragment home;
    /**
     * The class-level screen height of 2000dp lets all 14 items lay out at once, so
     * findViewHolderForAdapterPosition finds every position the tests click.
     */
    private RecyclerView list;

    @Test
    public void homeTabWithLiveSession() throws Exception {
        open(TestSupport.loginCookie());
        List<Integer> types = new ArrayList<>(), spans = new ArrayList<>();
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
            spans.add(grid.getSpanSizeLookup().getSpanSize(i));
        }
        assertEquals(Arrays.asList(1, 2, 2, 2, 2, 2, 2, 2, 2, 3, 4, 4, 4, 4), types);
        // Each row fills exactly 4 spans: 4, then 1+1+1+1 twice, then 4, then 2+2 twice.
        assertEquals(Arrays.asList(4, 1, 1, 1, 1, 1, 1, 1, 1, 4, 2, 2, 2, 2), spans);
        assertEquals(4, grid.getSpanCount());

        click(1, R.id.llFunLayout);
        Intent detail = next();
        assertEquals(NativeHomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("预约挂号", detail.getStringExtra("native_home_name"));
        assertEquals(HtmlUrl.NATIVE_HOME_YYGH, detail.getStringExtra("native_home_url"));
        // Position 10 is the first type-4 card.
        click(10, R.id.rlFunction);
        assertEquals(HtmlUrl.NATIVE_HOME_JKZX, next().getStringExtra("native_home_url"));
        click(13, R.id.rlFunction);
        assertEquals(DrugstoreMapActivity.class.getName(), next().getComponent().getClassName());
        // Position 4 is a cell whose module is not open: it shows this dialog and starts no
        // activity, as the null next intent proves.
        click(4, R.id.llFunLayout);
        assertEquals("该模块暂未开放！敬请期待！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // the notices of the live session fill the flipper; a click opens the notice's page
        TestSupport.waitFor(() -> flipper().getChildCount() > 0);
        ViewFlipper flipper = flipper();
        // Two flipper pages, the first showing two titles, so a page holds a pair of notices.
        assertEquals(2, flipper.getChildCount());
        assertEquals(Arrays.asList("德清县人民医院门诊时间调整通知", "家庭医生签约服务开放预约"), TestSupport.texts(flipper.getChildAt(0)));
        list.getAdapter().notifyDataSetChanged(); // rebound: the same pages, not added again
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is looked up again, because rebinding may give a different view.
        flipper = flipper();
        assertEquals(2, flipper.getChildCount());
        flipper.getChildAt(1).findViewById(R.id.tv_title2).performClick();
        detail = next();
        assertEquals("资讯内容", detail.getStringExtra("native_home_name"));
        // A notice's page URL is the detail prefix with the notice's ID appended, here 1001.
        assertEquals(HtmlUrl.NATIVE_HOME_NOTICE_DETAIL + "1001", detail.getStringExtra("native_home_url"));

        // search; the QR icon asks for the camera, then opens the scanner once granted
        TestSupport.click(activity.findViewById(R.id.tvSearch));
        assertEquals(HtmlUrl.NATIVE_HOME_SEARCH, next().getStringExtra("native_home_url"));
        TestSupport.click(activity.findViewById(R.id.ivQrCode));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is itself recorded as a started intent; taking it off the queue
        // lets the next read find the scanner.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        // Once the application holds the camera permission, the second tap opens CaptureActivity
        // directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSupport.click(activity.findViewById(R.id.ivQrCode));
        assertEquals(CaptureActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void noSessionTimesOutToLogin() {
        // The password is stored first, so the test can show that the timeout path clears it.
        SPUtils.put(AppApplication.getContextObject(), "password", TestSupport.PASSWORD);
        open("JSESSIONID=gone");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录超时，请重新登录！", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Polled, because the finish can come after the click returns.
        TestSupport.waitFor(activity::isFinishing);
        // The default "x" would come back if the key were removed; an empty string shows the value
        // was overwritten with "".
        assertEquals("", SPUtils.get(activity, "cookie", "x"));
        assertEquals("", SPUtils.get(activity, "password", "x"));
        // The login screen is read from the application's queue, not the activity's.
        assertEquals(NativeLoginActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeTextIsCleanedOfEscapes() {
        open("");
        // Empty data must add no flipper pages.
        home.onNoticeInfoResult(notice(""));
        assertEquals(0, flipper().getChildCount());
        // one level of escaping is dropped, an escaped quote and backslash stay; a single notice gets a page of its own
        home.onNoticeInfoResult(notice("[{\\\"ID\\\":\\\"7\\\",\\\"BTMC\\\":\\\"义诊\\\\\\\"周六\\\\\\\"\\\\\\\\A\\\"}]"));
        // Idling runs the flipper update before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The literal holds [{\"ID\":\"7\",\"BTMC\":\"义诊\\\"周六\\\"\\\\A\"}]; dropping one level
        // gives [{"ID":"7","BTMC":"义诊\"周六\"\\A"}], which parses to the title 义诊"周六"\A.
        assertEquals(Arrays.asList("义诊\"周六\"\\A"), TestSupport.texts(flipper()));
        // A lone notice sits in tv_title1 of its own page.
        flipper().getChildAt(0).findViewById(R.id.tv_title1).performClick();
        assertEquals(HtmlUrl.NATIVE_HOME_NOTICE_DETAIL + "7", next().getStringExtra("native_home_url"));
    }

    private static NoticeEntity notice(String data) {
        // Built as a JSON tree and read through Gson, the way the network layer fills a
        // NoticeEntity; code "0" marks success.
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("data", data);
        return new Gson().fromJson(o, NoticeEntity.class);
    }

    private void open(String cookie) {
        // The cookie is stored before MainActivity opens, so the tab's first notice request uses
        // it.
        SPUtils.put(AppApplication.getContextObject(), "cookie", cookie);
        MainFragment main = TestSupport.openMain(null, 0);
        activity = (MainActivity) main.getActivity();
        home = (NativeHomeFragment) main.mFragments.get(0);
        list = home.recyclerView;
        // Waits until all 14 items are laid out, so every holder position used by the tests
        // exists.
        TestSupport.waitFor(() -> list.getChildCount() == 14);
    }

    private void click(int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private ViewFlipper flipper() {
        // Position 9 is the type-3 item holding the flipper.
        return list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.viewFlipper);
    }

    private Intent next() {
        // Each call takes the next started intent off the queue, so calls must follow the order in
        // which clicks started activities.
        return shadowOf(activity).getNextStartedActivity();
    }
}

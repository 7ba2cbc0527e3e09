/*
 * Tests NativeHomeDetailActivity started with a name and a URL extra. It hosts one
 * HomeDetailFragment whose web view loads that URL, and its left image finishes it. A recreated
 * instance still holds a single fragment, and a FinishPageMessage on the default EventBus finishes
 * it.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.view;

import android.content.Intent;
import android.view.View;

import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.eventbus.FinishPageMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail page on its URL with its back button; a FinishPageMessage closes it. */
@RunWith(RobolectricTestRunner.class)
public class NativeHomeDetailActivityTest {
    @Test
    public void showsThePageAndCloses() {
        // NativeHomeFragmentTest checks these same two extra keys on the intents the home tab
        // starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeHomeDetailActivity.class)
                .putExtra("native_home_name", "预约挂号").putExtra("native_home_url", HtmlUrl.NATIVE_HOME_YYGH);
        NativeHomeDetailActivity page = Robolectric.buildActivity(NativeHomeDetailActivity.class, intent).setup().get();
        // The first fragment in the manager is the detail fragment holding the web view.
        HomeDetailFragment detail = (HomeDetailFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(HtmlUrl.NATIVE_HOME_YYGH, shadowOf(detail.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_left).getVisibility());
        TestSupport.click(page.findViewById(R.id.img_left));
        assertTrue(page.isFinishing());

        ActivityController<NativeHomeDetailActivity> recreated = Robolectric.buildActivity(NativeHomeDetailActivity.class,
                intent).setup().recreate(); // e.g. turned: the page comes back once
        NativeHomeDetailActivity other = recreated.get();
        assertEquals(1, other.getSupportFragmentManager().getFragments().size());
        assertFalse(other.isFinishing());
        // Finishing is asserted straight after posting, with no looper idling in between.
        EventBus.getDefault().post(new FinishPageMessage());
        assertTrue(other.isFinishing());
    }
}

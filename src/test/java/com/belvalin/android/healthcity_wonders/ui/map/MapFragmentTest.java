/*
 * Robolectric test of DrugstoreMapActivity, started from a plain activity through actionStart.
 * Until a GPS fix arrives it shows a locating text, and then it shows the fix as text. Its button
 * opens a geo: intent that searches nearby for drugstores, it shows a toast when no app can take
 * that intent, and its back view finishes it.
 */
package com.belvalin.android.healthcity_wonders.ui.map;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.View;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.belvalin.android.healthcity_wonders.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby-drugstore screen locates the user and hands the search to the map app. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    @Test
    public void drugstoreMapLocatesAndSearchesNearbyInTheMapApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the activity starts, so it can ask for updates during
        // setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DrugstoreMapActivity.actionStart(home);
        // The activity is built from the intent actionStart actually sent, so any extras match a
        // real launch.
        DrugstoreMapActivity activity = Robolectric.buildActivity(DrugstoreMapActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View page = activity.findViewById(R.id.fl_frame);
        assertEquals(Arrays.asList("返回", "附近的药店", "正在定位…", "在地图中查看"), texts(page)); // no position: location error

        TestSupport.gpsAt(30.544, 119.977);
        // The fix is shown with six decimals: 30.544 becomes 30.544000, and 119.977 becomes
        // 119.977000.
        assertEquals("纬度：30.544000，经度：119.977000", texts(page).get(2));

        page.findViewById(R.id.btn_place_open).performClick();
        // The geo URI carries the fix as given, with the query "药店" URI-encoded after q=.
        assertEquals("geo:30.544,119.977?q=" + Uri.encode("药店"), shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities on, an intent that no activity resolves fails, and the screen
        // reports it as the toast checked next.
        shadowOf(app).checkActivities(true); // a device without a map app
        page.findViewById(R.id.btn_place_open).performClick();
        assertEquals("没有可以打开地图的应用", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_place_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

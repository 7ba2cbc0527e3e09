/*
 * Robolectric test that starts the app the way the launcher would and prints what the first screen
 * shows. It first checks the application's static accessors and the font description recorded for
 * SERIF. It then resolves the launch intent to its activity class and expects NativeLoginActivity.
 * Finally it builds that activity through setup and collects the texts of its view tree.
 */
package com.belvalin.android.healthcity_wonders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;

import com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The README's start: the app from its launcher, its login screen's texts printed. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsFromTheLauncher() throws Exception {
        // The value returned by pointAppAtServer is only printed, and the test does not check it.
        System.out.println("server stand-in at " + TestSupport.pointAppAtServer());
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, AppApplication.getContextObject());
        assertSame(app, AppApplication.getInstance());
        // getRefWatcher must return something for the running application.
        assertNotNull(AppApplication.getRefWatcher(app));
        ShadowTypeface serif = Shadow.extract(Typeface.SERIF); // the asset font stands as SERIF
        assertEquals("font/yahei.ttf", serif.getFontDescription().getFamilyName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity, so a
        // wrong manifest fails here rather than inside Robolectric.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(NativeLoginActivity.class, launcher);
        // setup drives the activity through create, start, resume and visible, so its views exist
        // before the texts are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> texts = TestSupport.texts(activity.getWindow().getDecorView());
        System.out.println("launcher screen " + launcher.getSimpleName() + " shows: " + texts);
        // Passes if the app name is among the texts or if more than three texts were found, so a
        // screen that does not show the name still passes.
        assertTrue(texts.contains(activity.getString(R.string.app_name)) || texts.size() > 3);
    }
}

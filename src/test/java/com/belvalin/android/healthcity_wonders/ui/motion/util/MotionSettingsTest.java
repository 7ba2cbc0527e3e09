/*
 * Checks how Settings.INSTANCE.getDifficulty maps the complexity label stored in default shared
 * preferences to a number: easy, normal, hard and hell give 0, 256, 512 and 768, and a label it
 * does not know gives -1.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.util;

import android.app.Application;
import android.preference.PreferenceManager;

import com.belvalin.android.healthcity_wonders.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The difficulty LivenessActivity is started with, from the label the settings store. */
@RunWith(RobolectricTestRunner.class)
public class MotionSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int difficulty(String label) {
        // commit writes the value synchronously, so getDifficulty reads the label just stored and
        // not a pending one.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Constants.COMPLEXITY, label).commit();
        return Settings.INSTANCE.getDifficulty(app);
    }

    @Test
    public void difficultyLabels() {
        assertEquals(0, difficulty(app.getString(R.string.easy)));
        assertEquals(256, difficulty(app.getString(R.string.normal)));
        assertEquals(512, difficulty(app.getString(R.string.hard)));
        assertEquals(768, difficulty(app.getString(R.string.hell)));
        assertEquals(-1, difficulty("极难"));
    }
}

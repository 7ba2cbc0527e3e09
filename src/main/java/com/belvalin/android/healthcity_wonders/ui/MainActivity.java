/*
 * Hosts the tabbed main screen inside the activity_frame container by loading MainFragment as the
 * root fragment.
 */
package com.belvalin.android.healthcity_wonders.ui;

import android.os.Bundle;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 登录后的主页面，承载底部四个tab的MainFragment
 */
public class MainActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // Loads the fragment only on a fresh start, because after recreation the fragment
        // framework restores the existing MainFragment and loading again would stack a second one.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_frame, MainFragment.newInstance());
        }
    }
}

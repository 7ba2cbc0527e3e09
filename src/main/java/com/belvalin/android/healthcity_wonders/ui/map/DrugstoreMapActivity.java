/*
 * Opens the home page's nearby-drugstore map by hosting DrugstoreMapFragment in the shared
 * activity_frame container.
 */
package com.belvalin.android.healthcity_wonders.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvalin.android.healthcity_wonders.R;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 首页"周边药店"
 */
public class DrugstoreMapActivity extends SupportActivity {

    /**
     * Takes no parameters; the only input the fragment gets is the fixed string passed in
     * onCreate.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, DrugstoreMapActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // Only on a fresh start; after recreation the restored fragment is already in place, and
        // loading again would add a duplicate.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_frame, DrugstoreMapFragment.newInstance("药店"));
        }
    }
}

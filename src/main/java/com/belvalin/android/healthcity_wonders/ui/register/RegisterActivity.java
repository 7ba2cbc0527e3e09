/*
 * Hosts one BaseWebviewFragment in the frame layout and loads the page whose address comes from
 * the intent's "url" extra.
 */
package com.belvalin.android.healthcity_wonders.ui.register;

import android.os.Bundle;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 注册、忘记密码网页，地址由"url"传入
 */
public class RegisterActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // Only on first creation. After a recreation the restored fragment is already there, and
        // loading again would add a second one.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_frame, BaseWebviewFragment.newInstance(getIntent().getStringExtra("url"), true));
        }
    }
}

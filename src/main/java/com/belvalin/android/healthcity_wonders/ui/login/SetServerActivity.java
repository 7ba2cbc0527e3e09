/*
 * Hosts the server-settings screen: after setting the layout and binding flContainer, it places a
 * new SetServerFragment as the root fragment inside that container.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.android.healthcity_wonders.R;

import me.yokeyword.fragmentation.SupportActivity;

public class SetServerActivity extends SupportActivity {

    @BindView(R.id.flContainer)
    FrameLayout flContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_server);
        ButterKnife.bind(this);
        loadRootFragment(R.id.flContainer, SetServerFragment.newInstance());
    }
}

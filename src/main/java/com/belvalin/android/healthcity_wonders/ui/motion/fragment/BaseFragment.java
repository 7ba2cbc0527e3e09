/*
 * Gives every subclass an empty, non-null argument bundle from construction, so extras can be
 * merged into it later.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        setArguments(new Bundle());
    }

}

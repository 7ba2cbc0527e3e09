/*
 * Bottom-tab web page for the treatment section. newInstance stores its url and navigation flag as
 * arguments, and onCreateView disables swipe-back before delegating view creation to
 * BaseWebviewFragment.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;

/**
 * @描述 就诊页网页（底部tab）
 */
public class TreatmentFragment extends BaseWebviewFragment {

    /**
     * Values are placed in the arguments Bundle so they are still present after the framework
     * recreates the fragment.
     */
    public static TreatmentFragment newInstance(String url, boolean hasNavigation) {
        TreatmentFragment fragment = new TreatmentFragment();
        Bundle bundle = new Bundle();
        // Keyed by the base class's URL and HasNavigation constants, so both sides use the same
        // names.
        bundle.putString(URL, url);
        bundle.putBoolean(HasNavigation, hasNavigation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tab页不可滑动返回
        setSwipeBackEnable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

/*
 * Shows one web page inside the shared web-view screen. newInstance packs a title, a URL and a
 * navigation flag into the arguments bundle, and onCreate copies them into fields: title is
 * declared here, while url and hasNavigation come from the base class. loadWebview then hands url
 * to the web view. The left image finishes the host activity, and detaching also finishes it when
 * the back stack is empty.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.common.utils.LogUtil;

public class HomeDetailFragment extends BaseWebviewFragment{

    private static final String TAG="HomeDetailFragment";

    private String title;

    private static final String TITLE="title";
    private static final String HAS_NAVIGATION = "hasNavigation";


    public static HomeDetailFragment newInstance(String title, String url, boolean hasNavigation) {
        HomeDetailFragment fragment = new HomeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        // The "URL" key is a literal rather than a constant, so it must stay identical to the key
        // read back in onCreate.
        bundle.putString("URL", url);
        bundle.putBoolean(HAS_NAVIGATION, hasNavigation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, so these fields are not set by
        // this class.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE);
            url = getArguments().getString("URL");
            hasNavigation = getArguments().getBoolean(HAS_NAVIGATION);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Swipe-back is turned off before the base class builds the view.
        setSwipeBackEnable(false);
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        imgLeft.setVisibility(View.VISIBLE);
        // The listener is set again on every resume, and a click closes the whole activity rather
        // than popping this fragment.
        imgLeft.setOnClickListener(v -> getActivity().finish());
    }

    @Override
    public void loadWebview() {
        LogUtil.i(TAG,"url===" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // A count of zero means this was the only page, so the activity closes with it. Any
            // exception thrown by the lookup or by finish is printed and swallowed, so detaching
            // still completes.
            if (getFragmentManager().getBackStackEntryCount() <= 0){
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

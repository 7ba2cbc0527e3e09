/*
 * Shows a web page as the home tab, with a title bar whose background turns from transparent to
 * the primary colour once the page is scrolled far enough. newInstance packs the address and the
 * title-bar flag into arguments, and onCreate copies them into inherited fields before the view is
 * built. onCreateView chooses a layout by the build channel read from manifest meta-data: selected
 * channels get a local layout with a scroll-tracking web view, and all others fall back to the
 * parent's view. Both scroll callbacks apply the same threshold of 500 to the title background.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belvalin.android.healthcity_wonders.ChannalContants;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.view.MyScrollView;
import com.belvalin.android.healthcity_wonders.ui.view.ScrollWebview;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.ManifestUtil;

import java.util.Arrays;

/**
 * @描述 首页网页
 */
public class HomeFragment extends BaseWebviewFragment implements MyScrollView.OnScrollListener,
        ScrollWebview.OnScrollChangeListener {

    /**描述 传值获取HomeFragment
     * @param url 首页地址
     * @param hasNavigation 是否有标题栏
     * */
    public static HomeFragment newInstance(String url, boolean hasNavigation) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("hasNavigation", hasNavigation);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, url and hasNavigation keep whatever values the inherited fields
            // already hold.
            url = getArguments().getString("URL");
            hasNavigation= getArguments().getBoolean("hasNavigation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        setSwipeBackEnable(false);
        channel = ManifestUtil.getMetaDataValueByName(_mActivity, "SD");
        // Channel "deqing" gets its own layout, and other channels in ChannalContants.NEWVERSION
        // share the standard home layout. Anything else, including a missing value, uses the base
        // class's view.
        if(Arrays.asList(ChannalContants.NEWVERSION).contains(channel) || "deqing".equals(channel)){
            if("deqing".equals(channel)){
                view = inflater.inflate(R.layout.fragment_home_webview_dq, container, false);
            }else{
                view = inflater.inflate(R.layout.fragment_home_webview, container, false);
            }

            ButterKnife.bind(this, view);
            setNavigation(hasNavigation);
            initWebview();
            // The title starts transparent to match the unscrolled state that onScrollChanged
            // would set.
            llTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            ScrollWebview scrollWebview = view.findViewById(R.id.webView);
            // Only this branch subscribes to the web view's scroll changes.
            scrollWebview.setOnScrollChangeListener(this);
        }else{
            view = super.onCreateView(inflater,container,savedInstanceState);
        }
        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void loadWebview() {
        LogUtil.i("loadWebview", url);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScroll(int scrollY) {
        // For example, scrollY 499 leaves the title transparent, while 500 or more paints it with
        // colorPrimary.
        if (scrollY < 500) {
            llTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        } else {
            llTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onScrollChanged(float scrollY) {
        LogUtil.i("scroll==", scrollY + "");
        if (scrollY < 500) {
            llTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        } else {
            llTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }
}

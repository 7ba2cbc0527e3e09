/*
 * Hosts a single HomeDetailFragment for a page opened from the home screen. actionStart puts a
 * title and a URL into intent extras, and onCreate reads them back and installs the fragment into
 * flContainer. The public static isExist flag is set by any onCreate and cleared by any onDestroy.
 * While started, the activity listens on the default EventBus and closes itself when a
 * FinishPageMessage arrives.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.eventbus.FinishPageMessage;
import com.belvalin.common.utils.LogUtil;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页功能的网页详情页
 */

public class NativeHomeDetailActivity extends SupportActivity {

    private static final String TAG="NativeHomeDetailActivity";

    @BindView(R.id.flContainer)
    FrameLayout flContainer;

    private String mName;
    private String mUrl;
    /**
     * The flag is shared by all instances, so destroying one clears it even if another is still
     * open.
     */
    public static boolean isExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_home_detail);
        // Binding must come first, because loadRootFragment places the fragment into the bound
        // container id.
        ButterKnife.bind(this);
        isExist=true;
        Intent intent=getIntent();
        if (intent!=null){
            // These extra keys must match the ones written in actionStart.
            mName=intent.getStringExtra("native_home_name");
            mUrl=intent.getStringExtra("native_home_url");
            LogUtil.i(TAG,"mName===" + mName + ",mUrl===" + mUrl);
        }
        // Passing true always shows navigation; a missing extra reaches the fragment as a null
        // title or URL. A recreated activity gets its page back from the saved state.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.flContainer,HomeDetailFragment.newInstance(mName, mUrl, true));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so a FinishPageMessage posted while
        // the activity is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 进入当前Activity方法
     *
     * @param context 上下文对象
     * @param title   页面标题
     * @param url     加载的网页地址
     */
    public static void actionStart(Context context, String title,String url) {
        // A null context is only logged, and no activity is started.
        if (context != null) {
            Intent intent = new Intent(context, NativeHomeDetailActivity.class);
            intent.putExtra("native_home_name", title);
            intent.putExtra("native_home_url",url);
            context.startActivity(intent);
        } else{
            LogUtil.e(TAG,"context is null!");
        }
    }


    /**
     * 关闭当前页面
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishPageMessage message) {
        // Any non-null message closes the page, and its contents are not inspected.
        if (message != null){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExist=false;
    }
}

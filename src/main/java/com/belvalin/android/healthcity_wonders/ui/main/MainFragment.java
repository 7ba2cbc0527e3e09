/*
 * Hosts the four bottom tabs (home, visits, health or vital signs, personal) and swaps their
 * fragments when a tab is chosen. onCreateView reads the build channel, fills the labels, then
 * builds or recovers the tab fragments before wiring the bottom bar, so mFragments and bottomName
 * share indexes with tab positions. It listens on the activity-scoped event bus for fragment start
 * requests and re-posts tab reselections there. A weak-referencing handler fires a
 * click-statistics commit three minutes after the activity is created.
 */
package com.belvalin.android.healthcity_wonders.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.android.healthcity_wonders.ChannalContants;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.eventbus.TabSelectedEvent;
import com.belvalin.android.healthcity_wonders.md.MdUtil;
import com.belvalin.android.healthcity_wonders.ui.nativehome.view.NativeHomeFragment;
import com.belvalin.android.healthcity_wonders.ui.view.BottomBar;
import com.belvalin.android.healthcity_wonders.ui.view.BottomBarTab;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.ManifestUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述  整体底部tab
 */

public class MainFragment extends SupportFragment {

    // 默认显示的tab
    public static final int FIRST = 0;

    private static final String TAG = "MainFragment";

    @BindView(R.id.bottomBar)
    public BottomBar mBottomBar;
    public List<SupportFragment> mFragments = new ArrayList<>();//fragment
    public List<String> bottomName = new ArrayList<>();//底部名字
    private HomeFragment homeFragment;
    private TreatmentFragment treatmentFragment;//就诊
    private HealthFragment healthFragment;//健康
    private PersonFragment personFragment;

    private String channel;

    /**
     * Delay in milliseconds before the statistics commit: 180000 ms is three minutes.
     */
    private int dysj = 180000;

    private Handler handler = null;
    /**
     * Message code that MdHandler checks before committing statistics.
     */
    public static int CLICKMDWHAT = 547;

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            LogUtil.i(TAG,"getArguments:"+getArguments().toString());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化页面
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        // The channel must be read before mainView and initView, since both branch on it.
        channel = ManifestUtil.getMetaDataValueByName(_mActivity, "SD");
        bottomName.add("首页");
        bottomName.add("就诊");
        bottomName.add("健康");
        bottomName.add("个人");
        // mainView runs before initView so mFragments is filled before the tab listener can index
        // into it.
        mainView(savedInstanceState);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new MdHandler(MainFragment.this);
        // 延时提交点击统计
        handler.sendEmptyMessageDelayed(CLICKMDWHAT, dysj);
    }

    private void initView() {
        EventBusActivityScope.getDefault(_mActivity).register(this);
        if(!TextUtils.isEmpty(channel) && Arrays.asList(ChannalContants.NEWVERSION).contains(channel)){
            // For NEWVERSION channels the third label becomes vital signs, matching the tzUrl page
            // that mainView loads in that slot.
            bottomName.set(2,"体征");
        }
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.bottom_home_blue,bottomName.get(0)));
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.bottom_treatment_gray,bottomName.get(1)));
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.bottom_health_gray,bottomName.get(2)));
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.bottom_person_gray,bottomName.get(3)));
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                LogUtil.i("MainFragment", "bottomPosition:" + position);
                // Positions index straight into mFragments, so the four addItem calls must stay in
                // the same order as the fragments.
                showHideFragment(mFragments.get(position), mFragments.get(prePosition));
                // Statistics are keyed by the tab's label, so renaming a label changes what is
                // counted.
                MdUtil.clickCount(bottomName.get(position));
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Reselecting the current tab is broadcast with its position so subscribers on the
                // same activity's bus can react.
                EventBusActivityScope.getDefault(_mActivity).post(new TabSelectedEvent(position));

            }
        });
    }

    /**
     * Any SupportFragment posted on the activity-scoped bus is started from this fragment.
     */
    @Subscribe
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }

    @Subscribe
    public void startBrotherFragment(SupportFragment targetFragment, int requestCode) {
        startForResult(targetFragment, requestCode);
    }

    @Override
    public void onDestroyView() {
        // 反注册EventBus
        EventBusActivityScope.getDefault(_mActivity).unregister(this);

        // Unregistering here pairs with the registration done during onCreateView, tying the
        // subscription to the view's lifetime.
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back on the tab host finishes the activity, and returning true stops further back
        // handling.
        _mActivity.finish();
        return true;
    }

    private void mainView(Bundle savedInstanceState) {
        // A fresh start creates and loads all four tabs, showing index FIRST; after restoration
        // the fragments already exist, so only references are recovered.
        if (savedInstanceState == null) {
            // 这里我们需要拿到mFragments的引用
            mFragments.clear();
            mFragments.add(NativeHomeFragment.newInstance()); //原生首页
            treatmentFragment = TreatmentFragment.newInstance(HtmlUrl.treatUrl, true);

            mFragments.add(treatmentFragment);//就诊
            healthFragment = HealthFragment.newInstance(HtmlUrl.healthUrl, true);
            LogUtil.i("channel",""+channel);
            if(!TextUtils.isEmpty(channel) && Arrays.asList(ChannalContants.NEWVERSION).contains(channel)){
                // This replaces the healthUrl instance created just above.
                healthFragment = HealthFragment.newInstance(HtmlUrl.tzUrl, true);//体征
            }
            mFragments.add(healthFragment);//健康
            personFragment = PersonFragment.newInstance(HtmlUrl.personUrl, false);
            mFragments.add(personFragment);//个人
            SupportFragment[] fragments = new SupportFragment[mFragments.size()];
            mFragments.toArray(fragments);
            loadMultipleRootFragment(R.id.fl_tab_container, FIRST, fragments);
        }else {
            // 这里我们需要拿到mFragments的引用
             mFragments.clear();
            // Lookups by class keep the same order as the fresh-start branch so indexes still
            // match tab positions.
            mFragments.add(findChildFragment(NativeHomeFragment.class)); //原生
            mFragments.add(findChildFragment(TreatmentFragment.class));//就诊
            mFragments.add(findChildFragment(HealthFragment.class));//健康
            mFragments.add(findChildFragment(PersonFragment.class));//个人
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing all callbacks and messages with a null token stops the delayed commit from
        // firing after destruction; handler is assigned in onActivityCreated.
        handler.removeCallbacksAndMessages(null);
    }

    class MdHandler extends Handler{

        WeakReference<MainFragment> mWeakReference;

        MdHandler(MainFragment mainFragment){
            // The weak reference lets the handler check whether the fragment is still reachable
            // before acting.
            mWeakReference = new WeakReference<>(mainFragment);

        }

        @Override
        public void handleMessage(Message msg) {
            MainFragment mainFragment = mWeakReference.get();
            if(mainFragment != null){
                if (msg.what == CLICKMDWHAT){
                    // The outer handler, the message code and the interval are handed to
                    // MdUtil.clickMdCommit together.
                    MdUtil.clickMdCommit(handler,CLICKMDWHAT,dysj);
                }
            }
        }
    }

}

/*
 * Login page built on the shared web view fragment. The factory methods store the login URL,
 * navigation flag, logout flag and an optional chat or push bundle as arguments, and onCreate
 * copies them into the inherited fields. onCreateView registers for activity-scoped events, shows
 * a guide image that slides out after three seconds unless the user just logged out, and rewrites
 * HtmlUrl's page addresses from the stored server address. The showHX and showJPush overrides open
 * the chat or push screen when the matching bundle was passed in, and onDestroy undoes the event
 * registration and the timer.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyChatActivity;
import com.belvalin.android.healthcity_wonders.ui.jpushui.JpushActivity;
import com.belvalin.android.healthcity_wonders.util.DrawableUtil;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.SPUtils;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class LoginFragment extends BaseWebviewFragment {
    /**
     * Values go into the arguments Bundle rather than fields so they survive the fragment being
     * recreated; onCreate reads them back under the same keys.
     */
    public static LoginFragment newInstance(String url, boolean hasNavigation, boolean isLoginOut) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putBoolean("hasNavigation", hasNavigation);
        args.putBoolean("LOGINOUT", isLoginOut);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, plus the chat bundle under HXBUNDLE, which showHX later reads.
     */
    public static LoginFragment newInstanceHX(String url, boolean hasNavigation, boolean isLoginOut, Bundle hxBundle) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putBoolean("hasNavigation", hasNavigation);
        args.putBoolean("LOGINOUT", isLoginOut);
        args.putBundle("HXBUNDLE", hxBundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, plus the push bundle under JPUSHBUNDLE, which showJPush later reads.
     */
    public static LoginFragment newInstanceJpush(String url, boolean hasNavigation, boolean isLoginOut, Bundle jpushBundle) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putBoolean("hasNavigation", hasNavigation);
        args.putBoolean("LOGINOUT", isLoginOut);
        args.putBundle("JPUSHBUNDLE", jpushBundle);
        fragment.setArguments(args);
        return fragment;
    }

    private ObjectAnimator animator;
    /**
     * Kept so onDestroy can cancel it if the fragment goes away before the three seconds pass.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys absent from the arguments read as null or false, so a fragment made by newInstance
        // gets null for both bundles.
        if (getArguments() != null) {
            url = getArguments().getString("URL");
            hasNavigation = getArguments().getBoolean("hasNavigation");
            isLoginOut = getArguments().getBoolean("LOGINOUT");
            jpushBundle = getArguments().getBundle("JPUSHBUNDLE");
            hxBundle = getArguments().getBundle("HXBUNDLE");
            LogUtil.i("mybundle===loginfragment", jpushBundle + "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers on the activity-scoped event bus so a SupportFragment posted there reaches
        // startBrotherFragment; onDestroy unregisters.
        EventBusActivityScope.getDefault(_mActivity).register(this);

        // The guide image is made visible only on a normal entry, not after a logout.
        if (!isLoginOut) {
            imgGuide.setVisibility(View.VISIBLE);
            DrawableUtil.scaleImage(getActivity(), imgGuide, R.drawable.guide);
        }

        // The tick interval equals the total time, so onTick has no work to do; only onFinish
        // matters, hiding the guide with a slide-out animation after 3000 ms.
        countDownTimer = new CountDownTimer(3000, 3000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Animation out_from_right = AnimationUtils.loadAnimation(AppApplication.getContextObject(), R.anim.translate_out_from_right);
                imgGuide.setAnimation(out_from_right);
                imgGuide.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();

        setServiceUrl();

        // The settings button appears, and opens SetServerFragment, only when channel is exactly
        // "city".
        if (!TextUtils.isEmpty(channel)&&"city".equals(channel)){
            settingImageview.setVisibility(View.VISIBLE);
            settingImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("setting======");
                    start(SetServerFragment.newInstance());
                }
            });
        }



        // The login page cannot be left with the swipe-back gesture.
        setSwipeBackEnable(false);
        return view;

    }

    @Override
    public void loadWebview() {
        LogUtil.i("login====loadWebview", HtmlUrl.loginUrl);

        // Loads HtmlUrl.loginUrl rather than the url argument, so the address comes from
        // setServiceUrl or the activity, not from the factory method.
        webView.loadUrl(HtmlUrl.loginUrl);

    }


    private void setServiceUrl() {
        // Falls back to the current hostIp when no server is saved. Each address below is that
        // host joined directly to a path string resource, with no separator added: host H plus
        // loginPath P gives H followed by P.
        String hostIp= (String) SPUtils.get(getContext().getApplicationContext(), getString(R.string.serverurl)
                ,HtmlUrl.hostIp);
        //初始化登录路径
        HtmlUrl.hostIp = hostIp;
        HtmlUrl.loginUrl = hostIp +getString(R.string.loginPath);
        LogUtil.i("login====setServiceUrl", HtmlUrl.loginUrl);

        //工作台
        HtmlUrl.homeUrl = hostIp +getString(R.string.homePath);
        //就诊人
        HtmlUrl.treatUrl = hostIp +getString(R.string.treatPath);

        //健康档案
        HtmlUrl.healthUrl = hostIp + getString(R.string.healthPath);
        //通知
        HtmlUrl.tzUrl =hostIp + getString(R.string.tzPath);

        HtmlUrl.personUrl = hostIp +getString(R.string.personPath);
    }

    /**
     * Receives SupportFragment events posted on the activity-scoped bus and pushes each one onto
     * this fragment's stack.
     */
    @Subscribe
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void showHX() {
        super.showHX();
        // The chat screen opens only when the bundle's toUserId equals the name saved under
        // easeUserName; with nothing saved, the comparison is against an empty string, and a null
        // toUserId never matches.
        if (hxBundle != null) {
            String hxuser = hxBundle.getString("toUserId");
            String msguser= (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
            LogUtil.i("hxBundle==",hxuser+"dddd"+msguser);
            if (msguser.equals(hxuser)){
                Intent intent = new Intent(AppApplication.getContextObject(), MyChatActivity.class);
                intent.putExtra("conversation", hxBundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void showJPush() {
        super.showJPush();
        // Unlike showHX, any non-null push bundle opens JpushActivity with no further check.
        if (jpushBundle!=null){
            Intent jpushIntent = new Intent(AppApplication.getContextObject(), JpushActivity.class);
            jpushIntent.putExtra("JPush", jpushBundle);
            startActivity(jpushIntent);
        }
    }

    @Override
    protected void login() {
        super.login();

    }
}

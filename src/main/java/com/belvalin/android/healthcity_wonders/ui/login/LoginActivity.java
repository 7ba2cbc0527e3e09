/*
 * Hosts the web-based login. It restores the saved server address into HtmlUrl, builds the login
 * URL from it, and on a fresh start loads a LoginFragment chosen by the extras on the launching
 * intent. A "conversation" bundle takes priority over a "JPush" bundle, and with neither a plain
 * LoginFragment is used.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.util.InputCleanLeakUtils;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.SPUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class LoginActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        boolean isLoginOut = getIntent().getBooleanExtra(AppApplication.getContextObject().getString(R.string.loginout), false);
        // A server URL stored under the serverurl key wins; if none is stored, the current
        // HtmlUrl.hostIp is kept, so loginUrl is built from one of the two.
        HtmlUrl.setHostIp((String) SPUtils.get(AppApplication.getContextObject(),getString(R.string.serverurl)
                ,HtmlUrl.hostIp));
        HtmlUrl.loginUrl = HtmlUrl.hostIp+getString(R.string.loginPath);
        LogUtil.i("myip",HtmlUrl.hostIp);
        Bundle hxBundle = getIntent().getBundleExtra("conversation");
        Bundle jpushBundle = getIntent().getBundleExtra("JPush");
        // Runs only on first creation; when the activity is recreated, the fragment already in the
        // container is kept instead of a second one being added.
        if (savedInstanceState == null) {
            LoginFragment loginFragment=null;
            if (hxBundle != null) {
                loginFragment = LoginFragment.newInstanceHX(HtmlUrl.loginUrl, false, isLoginOut,hxBundle);
            }else if(jpushBundle !=null){
                    LogUtil.i("mybundle===LOGIN",hxBundle+"");
                    loginFragment = LoginFragment.newInstanceJpush(HtmlUrl.loginUrl, false, isLoginOut,jpushBundle);
            }else {
                loginFragment = LoginFragment.newInstance(HtmlUrl.loginUrl, false, isLoginOut);
            }
            loadRootFragment(R.id.fl_container, loginFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputCleanLeakUtils.fixInputMethodManagerLeak(this);

    }
}

/*
 * Native login screen that calls the server directly instead of going through a web page. On
 * creation it restores the server address, shows a server settings button for certain manifest
 * channels, fills in the saved user name, and logs in at once when both a user name and a password
 * hash are saved. The button and the automatic login both go through toLogin, which sends the user
 * name and an MD5 hash via Retrofit. On success toLogin saves the credentials, syncs cookies from
 * the response headers and opens MainActivity; otherwise it shows a dialog or a toast. The account
 * field's clear icon follows its text and focus.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.entity.LoginEntity;
import com.belvalin.android.healthcity_wonders.net.LoginApi;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.register.RegisterActivity;
import com.belvalin.android.healthcity_wonders.util.CookieUtil;
import com.belvalin.android.healthcity_wonders.util.InputCleanLeakUtils;
import com.belvalin.android.healthcity_wonders.util.MD5Utils;
import com.belvalin.android.healthcity_wonders.util.ToastUtil;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.ManifestUtil;
import com.belvalin.common.utils.SPUtils;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NativeLoginActivity extends SupportActivity {
    private static final String TAG = "NativeLoginActivity";
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.togglePwd)
    ToggleButton togglePwd;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvForgetPass)
    TextView tvForgetPass;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.ivSettings)
    ImageView ivSettings;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set from the saved value in initData or from the field when the button is tapped; toLogin
     * reads it, so it must be set before that call.
     */
    private String mUserName;
    private String mPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_login);
        ButterKnife.bind(this);

        initData();
        initListener();
    }


    private void initData() {
        HtmlUrl.setHostIp((String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.serverurl), HtmlUrl.hostIp));
        String sd = ManifestUtil.getMetaDataValueByName(this, "SD");
        // Reads the SD value from the manifest meta-data; the settings button is shown, and opens
        // SetServerActivity, when it is "city" or "newcity".
        if (!TextUtils.isEmpty(sd) && "city".equals(sd) || "newcity".equals(sd)) {
            ivSettings.setVisibility(View.VISIBLE);
            ivSettings.setOnClickListener(v -> startActivity(new Intent(NativeLoginActivity.this, SetServerActivity.class)));
        }


        //        判断是否保存了密码或者自动登录
        mUserName = (String) SPUtils.get(AppApplication.getContextObject(), "userName", "");
        // 保存的是密码的MD5：自动登录直接发送它，不填进密码框
        String savedMd5Pwd = (String) SPUtils.get(AppApplication.getContextObject(), "password", "");
        etAccount.setText(mUserName);
        // Both saved values are required. mPassword stays null on this path because toLogin only
        // needs the hash.
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(savedMd5Pwd)){
            toLogin(savedMd5Pwd);
        }
    }

    private void initListener() {
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly while the account has text; for example,
                // deleting the last character hides it.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checked shows the password as plain text and unchecked masks it; after the
        // transformation changes, the cursor is put back at the end whenever there is text.
        togglePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }
            String password = etPassword.getText().toString();
            if (!TextUtils.isEmpty(password)) {
                etPassword.setSelection(password.length());
            }
        });

        // Adds a focus rule to the text watcher: the icon shows only while the field has both
        // focus and text, and it hides on losing focus even if text remains.
        etAccount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                String account = etAccount.getText().toString();
                if (account.length() > 0 && ivDelete.getVisibility() != View.VISIBLE) {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.ivDelete, R.id.btnLogin, R.id.tvForgetPass, R.id.tvRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivDelete:
                etAccount.setText("");
                break;
            case R.id.btnLogin:
                mUserName = etAccount.getText().toString();
                mPassword = etPassword.getText().toString();
                // An empty user name or password stops here with a dialog; otherwise the typed
                // password is hashed once before sending, matching the form that is stored for
                // automatic login.
                if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mPassword)) {
                    showAlertDialog(getString(R.string.phone_pwd_not_empty));
                } else {
                    toLogin(MD5Utils.MD5(mPassword));
                }
                break;
            case R.id.tvForgetPass:
                // Both links open RegisterActivity with the page URL, through the private
                // startActivity(String) overload below.
                startActivity(HtmlUrl.FORGET_PWD_URL);
                break;
            case R.id.tvRegister:
                startActivity(HtmlUrl.REGISTER_URL);
                break;
        }
    }

    private void toLogin(String md5Pwd) {
        progressBar.setVisibility(View.VISIBLE);

        // A new Retrofit instance and OkHttpClient are built for each attempt; the base URL is the
        // saved server address, or HtmlUrl.API_BASE_URL if none is saved.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl((String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.serverurl), HtmlUrl.API_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .build();
        LoginApi loginApi = retrofit.create(LoginApi.class);

        // mUserName is read when the call is made, so the name sent is the one from initData or
        // from the latest button tap.
        Call<LoginEntity> loginCall = loginApi.login(mUserName, md5Pwd);
        loginCall.enqueue(new retrofit2.Callback<LoginEntity>() {
            @Override
            public void onResponse(Call<LoginEntity> call, Response<LoginEntity> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, which leads to the
                // server-error toast branch.
                LoginEntity loginBean = response.body();
                if (loginBean != null){
                    if (loginBean.isState()) {// 登录成功
                        // The hash, not the typed password, is saved under password, so initData
                        // on the next launch can log in automatically.
                        SPUtils.put(AppApplication.getContextObject(), "userName", mUserName);
                        SPUtils.put(AppApplication.getContextObject(), "password", md5Pwd);
                        SPUtils.put(AppApplication.getContextObject(), "isSavePass", "true");
                        SPUtils.put(AppApplication.getContextObject(), "isAutoLogin", "true");
                        //同步Cookie
                        CookieUtil.syncLoginCookie(response.headers());
                        //  启动MainActivity
                        Intent intent = new Intent(NativeLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        // 登录失败
                        showAlertDialog("用户名或密码错误！");
                    }
                }else {
                    LogUtil.e(TAG,"loginBean == null!");
                    ToastUtil.showShort("服务器异常！");
                }

                // Hides the progress bar after every response, including success, where finish()
                // has already been requested.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<LoginEntity> call, Throwable e) {
                LogUtil.e(TAG,"联网请求失败！" + e.getMessage());
                ToastUtil.showShort("联网请求失败！");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts RegisterActivity with the given URL under "url", whichever link was tapped.
     */
    private void startActivity(String url) {
        Intent intent = new Intent(NativeLoginActivity.this, RegisterActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The dialog cannot be dismissed with the back key; its single button only logs and closes it.
     */
    private void showAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(message)
                .setCancelable(false) // 设置Dialog不可按返回键取消
                .setNegativeButton("确定", (dialog, which) -> {
                        LogUtil.i(TAG,"AlertDialog cancel!");
                })
                .show();
    }

    /**
     * 启动当前Activity
     * @param context context
     */
    public static void actionStart(Context context) {
        // A null context fails at once. The context is then cast to Activity so it can be
        // finished, so callers must pass an Activity or the cast throws ClassCastException.
        if (context == null){
            throw new IllegalArgumentException("context is null!");
        }
        context.startActivity(new Intent(context,NativeLoginActivity.class));
        ((Activity)context).finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputCleanLeakUtils.fixInputMethodManagerLeak(this);

    }
}

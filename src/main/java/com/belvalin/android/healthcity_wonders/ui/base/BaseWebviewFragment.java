/*
 * Hosts one web page in a JsBridge WebView inside a swipe-back fragment and connects the page's
 * JavaScript calls to native navigation, title-bar, login, chat, media and payment features.
 * onCreate reads the URL and flags from the arguments, and onCreateView inflates a
 * channel-specific layout and configures the WebView. onActivityCreated then loads the URL and
 * registers the bridge handlers; gotoHome is registered only when the URL is the login page.
 * Through "forward" the page pushes a new instance, reloads itself, or pops the stack back to a
 * matching URL, and through "setHeader" it builds the native title bar whose taps call back into
 * the page. Native results return to the page through the callback name kept in callBackMethodStr,
 * while pending refreshes, login data and chat credentials are shared through the application
 * object and preferences.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norronix.deqingsdk.all.SDKCall;
import com.norronix.deqingsdk.pub.BaseArgs;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.sensetime.library.liveness.liveness.MotionLivenessApi;
import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.entity.HeaderEntity;
import com.belvalin.android.healthcity_wonders.entity.RefreshPage;
import com.belvalin.android.healthcity_wonders.md.MdUtil;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.hx.DemoModel;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyChatActivity;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyConversationListActivity;
import com.belvalin.android.healthcity_wonders.ui.hx.utils.SharedPreferencesUtils;
import com.belvalin.android.healthcity_wonders.ui.jsbridgemethod.JsbridgeRegist;
import com.belvalin.android.healthcity_wonders.ui.login.LoginFragment;
import com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity;
import com.belvalin.android.healthcity_wonders.ui.main.MainFragment;
import com.belvalin.android.healthcity_wonders.ui.map.DrugstoreMapFragment;
import com.belvalin.android.healthcity_wonders.ui.map.MapFragment;
import com.belvalin.android.healthcity_wonders.ui.motion.util.MotionUtil;
import com.belvalin.android.healthcity_wonders.ui.view.BadgeView;
import com.belvalin.android.healthcity_wonders.ui.view.LoadProgress;
import com.belvalin.android.healthcity_wonders.util.CookieUtil;
import com.belvalin.android.healthcity_wonders.util.DrawableUtil;
import com.belvalin.android.healthcity_wonders.util.ImageOperation;
import com.belvalin.android.healthcity_wonders.util.PhoneUtil;
import com.belvalin.android.healthcity_wonders.util.PhotoUtils;
import com.belvalin.android.healthcity_wonders.util.ReflectUtil;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;
import com.belvalin.common.utils.ActivityManager;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.ManifestUtil;
import com.belvalin.common.utils.SPUtils;

import homeland.wanda.com.kehulibrary.SDKMainActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import me.yokeyword.fragmentation.SwipeBackLayout;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 跳转到某个webview
 */
public class BaseWebviewFragment extends BaseBackFragment {
    private static final String TAG = BaseWebviewFragment.class.getSimpleName();

    /**
     * Argument key for the page address; the stored value is the full address, since refresh and
     * popToTagByBackurl compare it with HtmlUrl.hostIp plus a relative path.
     */
    public static final String URL = "URL";

    /**
     * Argument key for whether the native title bar is shown; a false value makes setNavigation
     * hide llTitle.
     */
    public static final String HasNavigation = "hasNavigation";
    public static int CLICKMDWHAT = 547;
    public static int LOGINMDWHAT = 548;
    public static int LOGINOUTMDWHAT = 549;
    /**
     * Public so that another instance can reach this WebView through getFragmentByPosition and
     * load a refresh URL into it.
     */
    @BindView(R.id.webView)
    public BridgeWebView webView;
    @BindView(R.id.img_left)
    protected ImageView imgLeft;
    @BindView(R.id.txt_left)
    TextView txtLeft;
    @BindView(R.id.txt_title)
    protected TextView txtTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_title)
    protected RelativeLayout llTitle;
    @BindView(R.id.rl_et)
    protected RelativeLayout rlEt;
    @BindView(R.id.txt_hint)
    TextView txtHint;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.img_guide)
    protected ImageView imgGuide;
    @BindView(R.id.setting_imageview)
    protected ImageView settingImageview;
    /**
     * Protected so subclasses can fill them; this class only logs them in the gotoHome handler
     * just before calling the showHX and showJPush hooks.
     */
    protected Bundle hxBundle,jpushBundle;
    static public final String HXBUNDLE= "HXBUNDLE";
    static public final String JPUSHBUNDLE= "JPUSHBUNDLE";
    @BindView(R.id.img_default)
    ImageView imgDefault;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    // BaseWebview使用方法：第一个参数为需要加载的URL，hasNavigation为是否需要标题栏，true表示有标题栏，false则不需要

    public String url = "", channel;
    /**
     * Starts as true but is replaced in onCreate with the argument value, so it is false whenever
     * arguments exist without this key.
     */
    public boolean hasNavigation = true;
    /**
     * Refresh path from the most recent forward request; it is reset to "" at the start of each
     * request.
     */
    private String refreshUrl;
    /**
     * type, toPage and animate are reset on every forward request, but backUrl is only replaced
     * when a request or a header supplies one, so an earlier value stays until overwritten;
     * gotoWebView reads this.toPage directly.
     */
    private String backUrl, type = "", toPage = "", animate = "";
    /**
     * Title-bar flag for the page that a forward request opens; it defaults to true on each
     * request.
     */
    private boolean hasNavigation_pre = true;
    /**
     * Params object from the latest forward request; tryHxLtLogin reads docId and docName from it
     * after the chat login succeeds.
     */
    private JSONObject params;
    public static final String Animate = "animate";
    /**
     * Holds the instance most recently pushed by gotoWebView.
     */
    private BaseWebviewFragment baseWebviewFragment;
    static public final String LOGINOUT= "LOGINOUT";
    /**
     * Login form values, loaded from preferences by initLoginInfo and overwritten by saveLoginInfo
     * when the login page reports success.
     */
    String username = "", password = "", isSavaPass = "", isAutoLogin = "";
    String coverUrl = "";
    /**
     * Default used only until saveLoginInfo reads the server's dysj value, which is then saved to
     * preferences.
     */
    int dysj = 180000;
    private boolean first = true;
    /**
     * Created in onActivityCreated; it runs the location polling loop started by the
     * nativePermission "location" request.
     */
    private Handler handler = null;

    /**
     * Created lazily in gotoNativePage before a chat login starts, and dismissed by the login
     * callbacks and by onDestroy.
     */
    LoadProgress loadProgress = null;
    /**
     * Comes from the LOGINOUT argument; the two-argument newInstance leaves it out, so it reads as
     * false.
     */
    protected boolean isLoginOut = false;
    private boolean progressSucc = false;

    /**
     * Packs the arguments read back in onCreate. Callers pass a full address; gotoWebView, for
     * example, builds HtmlUrl.hostIp plus a relative page path.
     */
    public static BaseWebviewFragment newInstance(String url, boolean hasNavigation) {
        BaseWebviewFragment baseWebviewFragment = new BaseWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putBoolean(HasNavigation, hasNavigation);
        baseWebviewFragment.setArguments(bundle);
        return baseWebviewFragment;
    }

    /**
     * Same as the two-argument factory but also stores the LOGINOUT flag, which onCreate copies
     * into isLoginOut.
     */
    public static BaseWebviewFragment newInstance(String url, boolean hasNavigation,boolean isLoginOut) {
        BaseWebviewFragment baseWebviewFragment = new BaseWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putBoolean(HasNavigation, hasNavigation);
        bundle.putBoolean(LOGINOUT, isLoginOut);
        baseWebviewFragment.setArguments(bundle);
        return baseWebviewFragment;
    }

    /**
     * With no arguments the field defaults stay: url "", hasNavigation true, isLoginOut false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(URL);
            hasNavigation = getArguments().getBoolean(HasNavigation);
            isLoginOut=getArguments().getBoolean(LOGINOUT);

        }
    }

    /**
     * Captured in onCreateView; it is used later to post toasts to the UI thread from the chat
     * login error callback and as the context for image decoding in onActivityResult.
     */
    private Activity mActivity;

    /**
     * The "deqing" channel gets its own layout; both layouts have to supply every id bound by
     * ButterKnife. Binding must happen before setNavigation and initWebview, because both use
     * bound views. The view is returned wrapped by attachToSwipeBack so the swipe-to-close gesture
     * works.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        channel = ManifestUtil.getMetaDataValueByName(_mActivity,"SD");
        if (!TextUtils.isEmpty(channel) && "deqing".equals(channel)) {
            LogUtil.i("dq===");
            view = inflater.inflate(R.layout.fragment_base_webview_dq, container, false);
        }else {
            view = inflater.inflate(R.layout.fragment_base_webview, container, false);

        }
        ButterKnife.bind(this, view);
        mActivity = getActivity();
        LogUtil.i("hasNavigation",hasNavigation+"");
        setNavigation(hasNavigation);
        initWebview();
        return attachToSwipeBack(view);
    }

    /**
     * The handler is created before the bridge handlers are registered, because the "location"
     * request posts messages to it. The URL load is started before the handlers are registered.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new MapHandler(this);


        loadWebview();
        initJsbridgeMethed();
    }




    /**
     * Runs each time this page becomes visible again. Pending refresh entries for this URL are
     * applied first, and then the page gets a "visibleRefresh" call carrying an empty JSON object
     * "{}". The null check covers calls after onDestroy, which clears webView.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        refresh();
        JSONObject jsonObject = new JSONObject();
        LogUtil.i("webview==", "" + webView);
        if (webView != null) {

            webView.callHandler("visibleRefresh", jsonObject.toString(), null);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden title bar takes no space and the WebView fills its
     * area.
     */
    public void setNavigation(boolean hasNavigation) {
        if (hasNavigation) {
            llTitle.setVisibility(View.VISIBLE);
        } else {
            llTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the address given at creation; gotoWebView calls this on another instance when the
     * refresh path is "*".
     */
    public void loadWebview() {
        LogUtil.i("myurl",url);
        webView.loadUrl(url);

    }


    /**
     * The stock user agent is saved in Utils.userAgent before " android_appName" is appended, so
     * other code can still read the unmodified string. JavaScript and DOM storage are required by
     * the bridge pages, and LOAD_NO_CACHE makes each load go to the network.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebview() {
        WebSettings webSetting = webView.getSettings();
        Utils.userAgent = webSetting.getUserAgentString();
        webSetting.setUserAgentString((Utils.userAgent + " android_appName"));
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        LogUtil.i("dddddddd=====", HtmlUrl.loginUrl + "," + url);
        // Every page except the login page gets the cookie string saved at login; the login page
        // skips this because initLoginInfo clears the session cookies there and gotoHome stores
        // fresh ones.
        if (!HtmlUrl.loginUrl.equals(url)) {
            String cookieSp = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.cookie), "");
            CookieUtil.syncCookie(AppApplication.getContextObject(), cookieSp);
        }

        webView.setDefaultHandler(new DefaultHandler());
        LogUtil.i("setWebChromeClient======");
        // The progress bar is hidden once progress reaches 100; nothing here shows it again for
        // later loads in the same WebView.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                }
            }
        });

        // JsBridge messages from the page reach the registered handlers through this client, so
        // setting a plain WebViewClient in its place would stop every handler from firing.
        webView.setWebViewClient(new BridgeWebViewClient(webView));



    }

    /**
     * Title-bar taps are routed by the last header the page sent through setHeader; before any
     * header arrives, headerEntity is null and every tap does nothing. Callbacks are bridge
     * handler names supplied by the page, called with no data except for the search box, which
     * sends its current text.
     */
    @Override
    @OnClick({R.id.img_left, R.id.txt_left, R.id.img_right, R.id.txt_right, R.id.txt_title, R.id.et_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                LogUtil.i("left====");
                // Left image: a header of type "back" first pops the stack, either to backUrl or
                // by one level, and then still calls the left callback if one is given. With no
                // left entry at all, the page pops and the soft keyboard is closed.
                if (headerEntity != null) {

                    if (headerEntity.getLeft() != null) {
                        HeaderEntity.LeftBean leftBean = headerEntity.getLeft();
                        if (!TextUtils.isEmpty(leftBean.getType())) {
                            if ("back".equals( leftBean.getType())) {
                                if (!TextUtils.isEmpty(backUrl)) {
                                    LogUtil.i("backurl============");
                                    popToTagByBackurl(true);
                                } else {
                                    pop();
                                }
                            }

                        }
                        if (leftBean.getCallBackMethod() != null && !"".equals(leftBean.getCallBackMethod())) {

                            webView.callHandler(leftBean.getCallBackMethod(), null, null);
                        }
                    } else {
                        pop();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
                break;
            case R.id.txt_left:
                // Unlike the image, the left text only calls the page's callback and never pops,
                // unless the header has no left entry.
                if (headerEntity != null) {
                    if (headerEntity.getLeft() != null) {
                        HeaderEntity.LeftBean leftBean = headerEntity.getLeft();
                        if (leftBean.getCallBackMethod() != null && !"".equals(leftBean.getCallBackMethod())) {
                            webView.callHandler(leftBean.getCallBackMethod(), null, new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                    LogUtil.i("leftcallback", "" + data);
                                }
                            });
                        }
                    } else {
                        pop();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
                break;
            case R.id.img_right:
                if (headerEntity != null) {
                    if (headerEntity.getRight() != null) {
                        HeaderEntity.RightBean rightBean = headerEntity.getRight();
                        if (rightBean.getCallBackMethod() != null && !"".equals(rightBean.getCallBackMethod())) {
                            webView.callHandler(rightBean.getCallBackMethod(), null, null);
                        }

                    }
                }
                break;
            case R.id.txt_right:
                if (headerEntity != null) {
                    if (headerEntity.getRight() != null) {
                        HeaderEntity.RightBean rightBean = headerEntity.getRight();

                        if (rightBean.getCallBackMethod() != null && !"".equals(rightBean.getCallBackMethod())) {
                            webView.callHandler(rightBean.getCallBackMethod(), null, null);
                        }
                    }

                }

                break;
            case R.id.txt_title:
                if (headerEntity != null) {
                    if (headerEntity.getTitleView() != null) {
                        HeaderEntity.TitleViewBean titleViewBean = headerEntity.getTitleView();
                        // The title tap only calls back when the title view is of type "title"; a
                        // search-type title is handled by the et_search case.
                        if (titleViewBean.getCallBackMethod() != null && titleViewBean.getType() != null) {
                            if (titleViewBean.getType() != null && "title".equals(titleViewBean.getType())) {
                                if (titleViewBean.getCallBackMethod() != null && !"".equals(titleViewBean.getCallBackMethod())) {
                                    webView.callHandler(titleViewBean.getCallBackMethod(), null, null);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.et_search:
                LogUtil.i("et_search", "et_search");
                if (headerEntity != null) {
                    if (headerEntity.getTitleView() != null) {

                        HeaderEntity.TitleViewBean titleViewBean = headerEntity.getTitleView();
                        // The search box is made non-focusable in setHeader when a callback is
                        // set, so a tap arrives here as a click and sends the box's current text
                        // as the callback data.
                        if (titleViewBean.getType() != null && "search".equals(titleViewBean.getType()) &&
                                titleViewBean.getCallBackMethod() != null && !"".equals(titleViewBean.getCallBackMethod())) {
                            webView.callHandler(titleViewBean.getCallBackMethod(), etSearch.getText().toString(), null);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the search text to the title view's callback when the title view is of type "search"
     * and defines search methods. It always returns false, so the editor's default action still
     * runs.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //搜索功能
        if (headerEntity != null) {
            if (headerEntity.getTitleView() != null) {
                HeaderEntity.TitleViewBean titleViewBean = headerEntity.getTitleView();
                if (titleViewBean.getType() != null && "search".equals(titleViewBean.getType()) &&
                        titleViewBean.getSearchMethods() != null && !"".equals(titleViewBean.getSearchMethods())) {
                    webView.callHandler(titleViewBean.getCallBackMethod(), etSearch.getText().toString(), null);
                }
            }
        }

        return false;
    }

    /**
     * The login handler is only registered on the login page, and it runs first so initLoginInfo
     * can push saved credentials into that page. The other handlers are registered on every page.
     */
    private void initJsbridgeMethed() {
        if (HtmlUrl.loginUrl.equals(url))
            login();
        doForward();
        setHeader();
        requestData();
        nativePermission();
        refreshPage();

    }

    /**
     * Consumes entries that other pages queued through "refreshPage". An entry applies when
     * HtmlUrl.hostIp plus its page path equals url exactly, query included; it is then removed and
     * the WebView loads hostIp plus the entry's refresh path. The index is stepped back after a
     * removal so the next entry is not skipped: with [A, B] and A matching, index 0 is removed, i
     * becomes -1, the loop raises it to 0, and B is checked.
     */
    private void refresh() {
        List<RefreshPage> refreshPageList = AppApplication.getInstance().getRefreshPageList();
        LogUtil.i("refreshPageListsize", "" + refreshPageList.size());
        for (int i = 0; i < refreshPageList.size(); i++) {
            String pageUrl = refreshPageList.get(i).getPageUrl();
            String refreshUrl = refreshPageList.get(i).getRefreshUrl();
            LogUtil.i("refreshPageList", HtmlUrl.hostIp + pageUrl + "," + url);

            String pageFullUrl = HtmlUrl.hostIp + pageUrl;
            boolean needRefresh = url.equals(pageFullUrl);
            LogUtil.i("needRe====", needRefresh + "===");
            if (url.equals(pageFullUrl)) {
                AppApplication.getInstance().getRefreshPageList().remove(i--);
                webView.loadUrl(HtmlUrl.hostIp + refreshUrl);
            }
        }
    }

    /**
     * Runs on the login page only. It pre-fills the form first, then waits for the page's gotoHome
     * call, which reports a successful login.
     */
    protected void login() {
        initLoginInfo();
        webView.registerHandler("gotoHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                LogUtil.i("=====gotoHome====", " login data received");
                // Saving the response first ensures that the chat credentials read back a few
                // lines below come from this login.
                saveLoginInfo(data);
                MdUtil.loginMd();
                MdUtil.clickCount("首页");
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // The cookies for the login URL are saved to preferences so that initWebview can
                // sync them into every later page.
                String CookieStr = cookieManager.getCookie(HtmlUrl.loginUrl);
                LogUtil.i("cookie", "CookieStr received");
                SPUtils.put(AppApplication.getContextObject(), getString(R.string.cookie), CookieStr);
                easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
                easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");

                easePhoto = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePhoto), "");
                easeNickname = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeNickname), "");
                LogUtil.i("easePhoto", "" + easePhoto);

                LogUtil.i("easeNickname", "" + easeNickname);
                // Starts the chat login, which may first ask for storage permission; the result
                // arrives later in hxLogin's callback.
                emclientLogin();

                Intent intent = new Intent(AppApplication.getContextObject(), MainActivity.class);
                startActivity(intent);
                LogUtil.i("hxbundle",""+hxBundle);
                LogUtil.i("==JPush",""+jpushBundle);
                showHX();
                showJPush();
                // The main activity is started and the two hooks run before the login activity is
                // finished, so subclasses still have a live context inside showHX and showJPush.
                getActivity().finish();

                // The logged-in chat flag is cleared at this point; the success callback of the
                // chat login started above writes the user name into it when it completes.
                SPUtils.put(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.isLoginHx), "");
            }
        });
    }

    /**
     * Empty here; a subclass can override it to act on hxBundle after login.
     */
    protected void showHX() {
    }
    /**
     * Empty here; a subclass can override it to act on jpushBundle after login.
     */
    protected void showJPush() {
    }

    /**
     * Chat login used when the page asks to open a doctor chat and no chat login is recorded. It
     * does nothing when either stored credential is empty. On success it marks the user as logged
     * in and opens a one-to-one chat (chatType 1) with the forward params' docId; if a docName is
     * given, it is also saved as that contact's nickname. A missing docId throws JSONException,
     * which is caught, so no chat opens.
     */
    private void tryHxLtLogin() {
        easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
        easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");
        LogUtil.i("tryHxLtLogin", "在登录之后，环信没成功再次登录时");
        if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {

            EMClient.getInstance().login(easeUserName, easePassword, new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    Log.i(TAG, "登录聊天服务器成功！");
                    loadProgress.dismiss();
                    SPUtils.put(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.isLoginHx), easeUserName);
                    try {
                        String docId = params.getString("docId");
                        String docName = params.optString("docName");
                        LogUtil.i("docid", "" + docId);
                        if (docId != null && !"".equals(docId)) {
                            if (!TextUtils.isEmpty(easeNickname)) {
                                SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "hxUserName", easeNickname);
                            }
                            if (!TextUtils.isEmpty(easePhoto)) {
                                SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "userHeadImg", easePhoto);
                            }
                            Intent intent = new Intent(AppApplication.getContextObject(), MyChatActivity.class);

                            Bundle bundle = new Bundle();

                            bundle.putInt("chatType", 1);
                            bundle.putString("userId", docId);

                            if (!TextUtils.isEmpty(docName)) {
                                bundle.putString("extraUserNike", docName);
                                DemoModel demoModel = new DemoModel(AppApplication.getContextObject());
                                EaseUser user = new EaseUser(docId);
                                user.setNickname(docName);
                                demoModel.saveContact(user);
                            }

                            intent.putExtra("conversation", bundle);
                            startActivity(intent);
                        } else {
                            ToastMessageShort("聊天账号不存在！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(int code, String message) {
                    // On failure the chat client is logged out without unbinding the device, then
                    // the dialog is closed and the server message is shown on the UI thread, since
                    // this callback can arrive off the main thread.
                    EMClient.getInstance().logout(false);
                    Log.i(TAG, "登录聊天服务器失败！" + message);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadProgress.dismiss();
                            ToastMessageShort("登录聊天服务器失败：" + message);
                        }
                    });

                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });


        }

    }

    /**
     * Same login flow as tryHxLtLogin, but on success it opens the conversation list instead of a
     * single chat.
     */
    private void tryHxListLogin() {
        easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
        easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");
        if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {

            EMClient.getInstance().login(easeUserName, easePassword, new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    Log.i(TAG, "登录聊天服务器成功！");
                    loadProgress.dismiss();
                    SPUtils.put(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.isLoginHx), easeUserName);

                    conversationList();
                }

                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "登录聊天服务器失败！" + message);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadProgress.dismiss();
                            EMClient.getInstance().logout(false);
                            ToastMessageShort("登录聊天服务器失败：" + message);
                        }
                    });

                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });


        }

    }

    /**
     * On Android 6.0 and later both storage permissions must be granted before the list opens;
     * otherwise they are requested under RC_HX_PERM, and onPermissionsGranted opens the list once
     * they are granted.
     */
    public void conversationList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), mPermissionList)) {//有权限
                startActivity(new Intent(AppApplication.getContextObject(), MyConversationListActivity.class));
            } else {//申请权限
                EasyPermissions.requestPermissions(this, "需要读写存储的权限", RC_HX_PERM, mPermissionList);
            }
        } else {
            startActivity(new Intent(AppApplication.getContextObject(), MyConversationListActivity.class));

        }
    }

    /**
     * Permission gate in front of hxLogin. Below Android 6.0 it logs in at once; otherwise it logs
     * in only if write storage is already granted, or else it requests it under RC_EMCLIENT_LOGIN
     * and lets onPermissionsGranted resume.
     */
    public void emclientLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), mPermissionList)) {//有权限
                hxLogin();
            } else {//申请权限
                EasyPermissions.requestPermissions(this, "需要读取存储的权限", RC_EMCLIENT_LOGIN, mPermissionList);
            }
        } else {
            hxLogin();
        }
    }

    /**
     * Same gate in front of tryHxLtLogin, resumed through RC_EMCLIENT_TRY_LT_LOGIN.
     */
    public void emclientTryLtLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), mPermissionList)) {//有权限
                tryHxLtLogin();
            } else {//申请权限
                EasyPermissions.requestPermissions(this, "需要读取存储的权限", RC_EMCLIENT_TRY_LT_LOGIN, mPermissionList);
            }
        } else {
            tryHxLtLogin();
        }
    }

    /**
     * Same gate in front of tryHxListLogin, resumed through RC_EMCLIENT_LIST_LOGIN.
     */
    public void emclientListLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), mPermissionList)) {//有权限
                tryHxListLogin();
            } else {//申请权限
                EasyPermissions.requestPermissions(this, "需要读取存储的权限", RC_EMCLIENT_LIST_LOGIN, mPermissionList);
            }
        } else {
            tryHxListLogin();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    /**
     * Background chat login after the main login. The nickname and photo copied into the chat
     * preferences on success are the values gotoHome read just before calling emclientLogin. A
     * failure only logs and logs the chat client out, with no message to the user.
     */
    private void hxLogin() {
        easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
        easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");
        LogUtil.i("hx======", easeUserName);
        if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
            EMClient.getInstance().login(easeUserName, easePassword, new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    Log.i(TAG, "登录聊天服务器成功！");
                    SPUtils.put(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.isLoginHx), easeUserName);

                    if (!TextUtils.isEmpty(easeNickname)) {
                        SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "hxUserName", easeNickname);
                    }
                    if (!TextUtils.isEmpty(easePhoto)) {
                        SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "userHeadImg", easePhoto);
                    }


                }

                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "登录聊天服务器失败！" + message);
                    EMClient.getInstance().logout(false);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });


        }

    }

    /**
     * Credentials are read again because the grant can arrive well after the request. The three
     * login codes resume only when both credentials are present, while RC_HX_PERM opens the
     * conversation list and MOTIONCODE starts liveness detection without that check.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
        easePassword = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easePassword), "");
        //如果获取到了相关权限
        switch (requestCode) {
            case RC_EMCLIENT_LOGIN:
                if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
                    hxLogin();
                }
                break;
            case RC_EMCLIENT_TRY_LT_LOGIN:
                if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
                    tryHxLtLogin();
                }
                break;
            case RC_EMCLIENT_LIST_LOGIN:
                if (!TextUtils.isEmpty(easeUserName) && !TextUtils.isEmpty(easePassword)) {
                    tryHxListLogin();
                }
                break;
            case RC_HX_PERM:

                startActivity(new Intent(AppApplication.getContextObject(), MyConversationListActivity.class));

                break;
            case MOTIONCODE:
                MotionUtil.startLivenessActivity(getActivity(), this);
                break;

        }

    }

    /**
     * Clears session cookies and syncs the cookie manager before the login page uses them. For the
     * "deqing" channel an empty or "false" isSavaPass becomes "true". The saved values are pushed
     * to the page only when both username and password are non-empty; for example, after the
     * "login" logout path clears the password, nothing is sent.
     */
    protected void initLoginInfo() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        username = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.username), "");
        password = (String) SPUtils.get(AppApplication.getContextObject(), "password", "");
        isAutoLogin = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.isAutoLogin), "");
        isSavaPass = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.isSavaPass), "");
        if ((TextUtils.isEmpty(isSavaPass) || "false".equals(isSavaPass)) && "deqing".equals(channel)) {
            isSavaPass = "true";
        }
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(getString(R.string.username), username);
                jsonObject.put("password", password);
                jsonObject.put(getString(R.string.isAutoLogin), isAutoLogin);
                jsonObject.put(getString(R.string.isSavaPass), isSavaPass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.i("initLoginInfo", username);
            webView.callHandler("initLoginInfo", jsonObject.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }

    }

    /**
     * Parses the page's navigation request. The per-request fields are reset first so values from
     * an earlier request cannot carry over. "type" and "toPage" are required: a missing one throws
     * JSONException, which is caught, and nothing navigates. Type "H5" opens a web page and any
     * other type is routed to gotoNativePage.
     */
    private void doForward() {
        webView.registerHandler("forward", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("====doForward=====", data);

                type = "";
                toPage = "";
                refreshUrl = "";
                animate = "";
                hasNavigation_pre = true;
                params = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    type = jsonObject.getString("type");
                    LogUtil.i("doForward", type);
                    toPage = jsonObject.getString("toPage");
                    if (jsonObject.has("refreshUrl")) {
                        refreshUrl = jsonObject.getString("refreshUrl");

                    }
                    if (jsonObject.has("backUrl")) {
                        backUrl = jsonObject.getString("backUrl");

                    }
                    if (jsonObject.has("hasNavigation")) {
                        hasNavigation_pre = jsonObject.getBoolean("hasNavigation");

                    }
                    if (jsonObject.has(Animate)) {
                        animate = jsonObject.getString(Animate);

                    }
                    if (jsonObject.has("params")) {
                        params = jsonObject.getJSONObject("params");
                        LogUtil.i("doForward", params.toString());

                    }

//                    {"type":"H5","toPage":"/html/gzd/goodDoctorList.html","refreshUrl":"","animate":"push"}
                    if (type.equals("H5")) {
                        gotoWebView(toPage, refreshUrl, backUrl, hasNavigation_pre, animate, params);
                    } else {
                        gotoNativePage(toPage, hasNavigation_pre, animate, params);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * @param toPage        跳转的地址 /html/glxt/sa/home.html
     * @param refreshPageUrl 回退后去刷新的地址 如果刷新全部为*， 不刷新为空 "" /html/glxt/sa/sa-home.html
     * @param hasNavigation 是否显示标题栏
     * @param animate       push/pop/present push-右－〉左 pop-左－〉右 present-下－〉上
     * @param params        跳转参数
     **/
    public void gotoWebView(String toPage, String refreshPageUrl, String backUrl, boolean hasNavigation, String animate, JSONObject params) {
        if (animate.equals("pop")) {//回退到某一层
            List<Fragment> fragmentList = getFragmentManager().getFragments();
            int currentPagePosition = fragmentList.size() - 1;
            LogUtil.i(TAG, "fragmentList size===" + fragmentList.size() + ",currentPagePosition===" + currentPagePosition);
            // Walks the fragments from the top down. Addresses are compared without their query
            // strings, so "/b.html?id=1" matches an open "/b.html?id=2". With stack [Main, A, B,
            // C] and toPage pointing at B, C is popped at i=3, B matches at i=2, and position 2 is
            // the one refreshed below.
            if (!"".equals(this.toPage)) {
                for (int i = getFragmentManager().getFragments().size() - 1; i >= 0; i--) {
                    String toPageUrl = HtmlUrl.hostIp + this.toPage;
                    LogUtil.i(TAG, "needRefreshUrlStr===" + toPageUrl);
                    String[] split = toPageUrl.split("\\?");
                    String fragmentUrl = getFragmentByPosition(i).url;
                    // An open hospital-list page counts as a match for the treatment page, because
                    // the push branch below loads the hospital list into the page at position 1.
                    if (fragmentUrl.contains("/html/adapter/yygh/allHosList.html"))
                        fragmentUrl = fragmentUrl.replace("/html/adapter/yygh/allHosList.html", "/html/gzd/treatment.html");
                    LogUtil.i(TAG, "currentUrl===" + fragmentUrl);
                    if (fragmentUrl.split("\\?")[0].equals(split[0])) {
                        currentPagePosition = i;
                        break;
                    } else {
                        // 出栈排队执行：本页出栈后就没有FragmentManager了，后面还要按位置取页面
                        getFragmentManager().popBackStack();
                    }
                }

            } else {
                // With no target page, the pop goes back one level and the refresh below targets
                // the page just under this one.
                pop();
                currentPagePosition--;
            }

            LogUtil.i("fs1==", getFragmentManager().getFragments().size() + "," + currentPagePosition);
            // "*" reloads the target page's own creation URL; any other non-empty value is a path
            // loaded after HtmlUrl.hostIp; an empty value leaves the target page as it is.
            if (!TextUtils.isEmpty(refreshPageUrl)) {
                if("*".equals(refreshPageUrl)){
                    LogUtil.i("fragmentList*==",refreshPageUrl);
                    getFragmentByPosition(currentPagePosition).loadWebview();
                }else {
                 LogUtil.i("fsrefresh==",refreshPageUrl);
                 getFragmentByPosition(currentPagePosition).webView.loadUrl(HtmlUrl.hostIp + refreshPageUrl);
             }
            }
        } else if (animate.equals("present")) {
            webView.loadUrl(HtmlUrl.hostIp + toPage);

        } else {
            // The hospital list is not pushed; it replaces the content of the page at stack
            // position 1.
            if ("/html/adapter/yygh/allHosList.html".equals(toPage)) {
                getFragmentByPosition(1).webView.loadUrl(HtmlUrl.hostIp + toPage);
            } else {
                LogUtil.i("push====");
                baseWebviewFragment = newInstance(HtmlUrl.hostIp + toPage, hasNavigation);
                pushForward(baseWebviewFragment);
            }

        }

        //统计区域
        try {
            // Article statistics are recorded only when params has "type" equal to "article"
            // together with a "labelId"; any other params are ignored here.
            if (params != null && params.has("type")) {
                String type = params.getString("type");
                if (!TextUtils.isEmpty(type)) {

                    if (params.has("labelId")) {
                        String id = params.getString("labelId");
                        if ("article".equals(type)) {
                            MdUtil.articleClickCount(id);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Position 0 may be the tabbed MainFragment; in that case the WebView page of the currently
     * selected tab is returned. Every other position is cast directly, so it must hold a
     * BaseWebviewFragment or a ClassCastException is thrown.
     */
    private BaseWebviewFragment getFragmentByPosition(int currentPagePosition) {
        Fragment fragment = getFragmentManager().getFragments().get(currentPagePosition);
        BaseWebviewFragment webviewFragment = null;

        if (currentPagePosition == 0) {
            String simpleName = fragment.getClass().getSimpleName();
            LogUtil.i(TAG, "simpleName1===" + simpleName);
            if (!(fragment instanceof MainFragment)) {
                webviewFragment = (BaseWebviewFragment) fragment;
            } else {
                MainFragment mainFragment = (MainFragment) fragment;
                int currentItem = mainFragment.mBottomBar.getCurrentItemPosition();
                webviewFragment = (BaseWebviewFragment) mainFragment.mFragments.get(currentItem);
            }
        } else {
            webviewFragment = (BaseWebviewFragment) fragment;
        }

        return webviewFragment;
    }

    /**
     * An empty back stack means this page is a root page hosted inside a parent fragment, so the
     * parent has to start the new page as a sibling; only MainFragment and LoginFragment parents
     * are handled, and for any other parent nothing opens. Otherwise the page is started on this
     * fragment's own stack.
     */
    private void pushForward(BaseWebviewFragment baseWebviewFragment) {
        if (getFragmentManager().getBackStackEntryCount() == 0) {

            String simpleName = getParentFragment().getClass().getSimpleName();
            LogUtil.i(TAG, "simpleName2===" + simpleName);
            if ("MainFragment".equals(simpleName)) {
                MainFragment mainFragment = (MainFragment) getParentFragment();
                mainFragment.startBrotherFragment(baseWebviewFragment);
            }
            if ("LoginFragment".equals(simpleName)) {
                LoginFragment loginFragment = (LoginFragment) getParentFragment();
                loginFragment.startBrotherFragment(baseWebviewFragment);
            }
        } else {
            start(baseWebviewFragment);
        }


    }

    /**
     * Cached chat account fields. Name and password are re-read from preferences before each
     * login, while photo and nickname are filled only by the gotoHome handler.
     */
    private String easeUserName, easePassword, easePhoto, easeNickname;
    /**
     * Set by the camera and photoLibrary requests; maxBytes is passed to the image decoder in
     * onActivityResult. Both stay 0 when no params were sent.
     */
    private int maxCount;
    private int maxBytes;

    /**
     * Each native target is a separate string comparison on toPage, so an unknown value does
     * nothing. For the map targets an empty back stack again means this is a root page and the
     * parent, cast to MainFragment, starts the map as a sibling.
     */
    private void gotoNativePage(String toPage, boolean hasNavigation, String animate, JSONObject params) {

        if ("gotoMap".equals(toPage)) {
            // gotoMap needs longitude, latitude and hosName in params; a missing key throws
            // JSONException, which is caught, and the map does not open.
            try {
                double longitude = params.getDouble("longitude");
                double latitude = params.getDouble("latitude");
                String hosName = params.getString("hosName");
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    MainFragment mainFragment = (MainFragment) getParentFragment();
                    mainFragment.startBrotherFragment(MapFragment.newInstance(latitude, longitude, hosName));
                } else {
                    start(MapFragment.newInstance(latitude, longitude, hosName));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if ("gotoDrugstoreMap".equals(toPage)) {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                MainFragment mainFragment = (MainFragment) getParentFragment();
                mainFragment.startBrotherFragment(DrugstoreMapFragment.newInstance("药店"));
            } else {
                start(DrugstoreMapFragment.newInstance("药店"));
            }
        }

        if ("MedicalRecommendation".equals(toPage)) {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                MainFragment mainFragment = (MainFragment) getParentFragment();
                mainFragment.startBrotherFragment(DrugstoreMapFragment.newInstance("医院"));
            } else {
                start(DrugstoreMapFragment.newInstance("医院"));
            }
        }

        if ("easemob".equals(toPage)) {//环信注册登录

            // A non-empty isLoginHx value means a chat login was recorded. Without one, the
            // loading dialog is shown and tryHxLtLogin logs in and then opens the chat itself.
            String easeStr = (String) SPUtils.get(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.isLoginHx), "");
            if (TextUtils.isEmpty(easeStr)) {
                Log.i(TAG, "环信未登录！");
                if (loadProgress == null) {
                    loadProgress = new LoadProgress(getContext(), R.style.LoadDialog);
                }
                loadProgress.show();
                emclientTryLtLogin();
            } else {
                LogUtil.i(TAG, "环信已经登录！");
                // optString returns "" for a missing key, so a request without a docId ends in the
                // toast instead of throwing.
                String docId = params.optString("docId");
                String docName = params.optString("docName");
                if (!TextUtils.isEmpty(docId)) {
                    easeUserName = (String) SPUtils.get(AppApplication.getContextObject(), getString(R.string.easeUserName), "");
                    if (!TextUtils.isEmpty(easeNickname)) {
                        SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "hxUserName", easeNickname);
                    }
                    if (!TextUtils.isEmpty(easePhoto)) {
                        SharedPreferencesUtils.setParam(AppApplication.getContextObject(), "userHeadImg", easePhoto);
                    }
                    Intent intent = new Intent(AppApplication.getContextObject(), MyChatActivity.class);

                    Bundle bundle = new Bundle();

                    bundle.putInt("chatType", 1);
                    bundle.putString("userId", docId);

                    if (!TextUtils.isEmpty(docName)) {
                        bundle.putString("extraUserNike", docName);//nickname
                        DemoModel demoModel = new DemoModel(AppApplication.getContextObject());
                        EaseUser user = new EaseUser(docId);
                        user.setNickname(docName);
                        demoModel.saveContact(user);
                    }

                    intent.putExtra("conversation", bundle);
                    startActivity(intent);
                } else {
                    ToastMessageShort("医生聊天账号不存在！");
                }

            }

        }
        if ("provideAged".equals(toPage)) {
            try {
                // Passes the ID number from params and the saved cookie string to the external SDK
                // activity; a missing identifyNum is caught as JSONException, so the activity does
                // not start.
                String idcard = params.getString("identifyNum");
                String cookie = (String) SharedPreferencesUtils.getParam(AppApplication.getContextObject(), getString(R.string.cookie), "");
                Intent intent = new Intent(getContext(), SDKMainActivity.class);
                LogUtil.i("idcard", "" + idcard);
                intent.putExtra("idCard", idcard);
                intent.putExtra("cookie", cookie);
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        if ("getConversationList".equals(toPage)) {

            String easeStr = (String) SPUtils.get(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.isLoginHx), "");
            if (TextUtils.isEmpty(easeStr)) {
                Log.i(TAG, "环信未登录！");
                if (loadProgress == null) {
                    loadProgress = new LoadProgress(getContext(), R.style.LoadDialog);
                }
                loadProgress.show();
                emclientListLogin();
            } else {
                Log.i(TAG, "环信已经登录！");
                conversationList();
            }
        }
        // Native logout. It clears the stored cookie, password and auto-login flag but keeps the
        // username and save-password choice, closes every activity tracked by ActivityManager, and
        // opens the native login screen. FLAG_ACTIVITY_NEW_TASK is needed because the activity is
        // started from the application context.
        if ("login".equals(toPage)) {

            MdUtil.logoutMd();
            SPUtils.put(AppApplication.getContextObject(), "cookie", "");

            SPUtils.put(AppApplication.getContextObject(), "password", "");
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.isAutoLogin), "");

            ActivityManager.getInstance().removeAll();
            //跳转登录页面
            Intent intent = new Intent(AppApplication.getContextObject(), NativeLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppApplication.getContextObject().startActivity(intent);

        }

    }

    /**
     * Last header received from the page; it stays null until the page calls setHeader, and the
     * title-bar click handlers read it.
     */
    private HeaderEntity headerEntity;

    /**
     * Builds the title bar from the page's JSON. A header without a type counts as "update", which
     * changes only the items the header contains and keeps the rest as they are; "init" hides
     * every item first. The parsed header is kept in headerEntity so later taps can call the
     * callbacks it names.
     */
    public void setHeader() {

        webView.registerHandler("setHeader", (data, function) -> {

            LogUtil.i("=====setHeader====", "" + data);
            if (data != null) {
                headerEntity = new Gson().fromJson(data, HeaderEntity.class);
                if (headerEntity.getType() == null)
                    headerEntity.setType("update");
                if ("init".equals(headerEntity.getType())) {
                    imgLeft.setVisibility(View.GONE);
                    txtLeft.setVisibility(View.GONE);
                    imgRight.setVisibility(View.GONE);
                    txtTitle.setVisibility(View.GONE);
                    txtRight.setVisibility(View.GONE);
                    rlEt.setVisibility(View.GONE);
                }


                HeaderEntity.LeftBean leftBean = headerEntity.getLeft();
                // With no left entry, the default back arrow appears only when this page has a
                // back stack, so a root tab page has no back arrow.
                if (leftBean == null) {
                    if (getFragmentManager().getBackStackEntryCount() != 0) {
                        imgLeft.setVisibility(View.VISIBLE);
                    } else {
                        imgLeft.setVisibility(View.GONE);
                    }
                    imgLeft.setImageDrawable(DrawableUtil.tintDrawable(R.drawable.arrow_right, R.color.white));

                }
                if (headerEntity.getLeft() != null) {

                    if ("title".equals(leftBean.getType())) {
                        if (leftBean.getTitle() != null && !"".equals(leftBean.getTitle())) {
                            txtLeft.setVisibility(View.VISIBLE);
                            txtLeft.setText(leftBean.getTitle());
                            imgLeft.setVisibility(View.GONE);
                        }
                    } else if ("image".equals(leftBean.getType())) {
                        // The image name is resolved to a drawable through ReflectUtil. An imgUrl
                        // is only applied inside this branch, so on the left a remote image needs
                        // an imgName as well, and Glide then replaces the local drawable once it
                        // loads.
                        if (leftBean.getImgName() != null && !"".equals(leftBean.getImgName())) {
                            imgLeft.setVisibility(View.VISIBLE);
                            txtLeft.setVisibility(View.GONE);
                            LogUtil.i("leftimag", "" + leftBean.getImgName());
                            imgLeft.setImageResource(ReflectUtil.getResourceByReflect(leftBean.getImgName()));
                            if (leftBean.getImgUrl() != null && !"".equals(leftBean.getImgUrl())) {
                                imgLeft.setVisibility(View.VISIBLE);
                                txtLeft.setVisibility(View.GONE);
                                Glide.with(AppApplication.getInstance()).load(leftBean.getImgUrl()).into(imgLeft);
                            }
                        }
                    } else if ("back".equals(leftBean.getType())) {
                        imgLeft.setVisibility(View.VISIBLE);
                        txtLeft.setVisibility(View.GONE);
                        imgLeft.setImageDrawable(DrawableUtil.tintDrawable(R.drawable.arrow_right, R.color.white));
                    }
                    // A left entry carrying backUrl redirects both the back button and the swipe
                    // gesture to that page; setMySwipeListener adds the listener once, and it
                    // reads backUrl from the field each time.
                    if (!TextUtils.isEmpty(leftBean.getBackUrl())) {
                        backUrl = leftBean.getBackUrl();
                        setMySwipeListener();
                    }

                    if (leftBean.isMark()) {
                        BadgeView badgeView = new BadgeView(AppApplication.getContextObject(), imgLeft);
                        badgeView.setText("");
                        badgeView.setTextSize(3);
                        badgeView.show();
                    }
                }


                if (headerEntity.getRight() != null) {
                    HeaderEntity.RightBean rightBean = headerEntity.getRight();
                    if ("title".equals(rightBean.getType())) {
                        if (rightBean.getTitle() != null && !"".equals(rightBean.getTitle())) {
                            txtRight.setVisibility(View.VISIBLE);
                            txtRight.setText(rightBean.getTitle());
                            imgRight.setVisibility(View.GONE);
                        }
                    }
                    // Unlike the left side, the right image loads an imgUrl even when no imgName
                    // is given.
                    if ("image".equals(rightBean.getType())) {
                        if (rightBean.getImgName() != null && !"".equals(rightBean.getImgName())) {
                            imgRight.setVisibility(View.VISIBLE);
                            txtRight.setVisibility(View.GONE);
                            imgRight.setImageResource(ReflectUtil.getResourceByReflect(rightBean.getImgName()));
                        }
                        if (rightBean.getImgUrl() != null && !"".equals(rightBean.getImgUrl())) {
                            imgRight.setVisibility(View.VISIBLE);
                            Glide.with(AppApplication.getInstance()).load(rightBean.getImgUrl()).into(imgRight);
                        }
                    }
                    if (rightBean.isMark()) {
                        BadgeView badgeView = new BadgeView(AppApplication.getContextObject(), imgRight);

                        badgeView.show();
                    }

                }
                Context applicationContext = AppApplication.getContextObject();
                Resources resources = applicationContext.getResources();
                if (headerEntity.getTitleView() != null) {
                    HeaderEntity.TitleViewBean titleViewBean = headerEntity.getTitleView();
                    if ("title".equals(titleViewBean.getType())) {
                        txtTitle.setTextColor(resources.getColor(R.color.white));
                        if (titleViewBean.getTitle() != null && !"".equals(titleViewBean.getTitle())) {
                            txtTitle.setVisibility(View.VISIBLE);
                            txtTitle.setText(titleViewBean.getTitle());
                        }
                    }
                    // For the channels listed below, the hint turns white and the box background
                    // alpha is set to 100 out of 255 so the search box shows against the title
                    // bar.
                    if ("search".equals(titleViewBean.getType())) {
                        if (titleViewBean.getPlaceholder() != null && !"".equals(titleViewBean.getPlaceholder())) {
                            rlEt.setVisibility(View.VISIBLE);
                            txtHint.setText(titleViewBean.getPlaceholder());

                            if (!TextUtils.isEmpty(channel) && ("newcity".equals(channel) || "deyang".equals(channel) || "daxing".equals(channel) || "deqing".equals(channel) || "yunnan".equals(channel))) {
                                txtHint.setTextColor(getResources().getColor(R.color.white));
                                rlEt.getBackground().setAlpha(100);
                            }
                        }
                        // A callback-style search box is made non-focusable, so a tap reaches
                        // onClick as a click instead of opening the keyboard.
                        if (titleViewBean.getCallBackMethod() != null) {
                            etSearch.setFocusable(false);
                        }
                        if (titleViewBean.getSearchMethods() != null) {
                            HeaderEntity.TitleViewBean.SearchMethodsBean searchMethodsBean = titleViewBean.getSearchMethods();
                            etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean hasFocus) {
                                    if (hasFocus) {
                                        llDefault.setVisibility(View.GONE);
                                        if (searchMethodsBean.getEditingdidbegin() != null) {
                                            webView.callHandler(searchMethodsBean.getEditingdidbegin(), "", null);
                                        }
                                    } else {
                                        if (searchMethodsBean.getEditingdidend() != null) {
                                            webView.callHandler(searchMethodsBean.getEditingdidend(), "", null);
                                        }
                                    }
                                }
                            });
                            // Only the keyboard's search action sends the query, as {"inputValue":
                            // text} with surrounding spaces trimmed; for example, "  flu " is sent
                            // as "flu". The listener returns false so the editor's default
                            // handling continues.
                            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                    //搜索功能
                                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                        if (searchMethodsBean.getEditingchanged() != null) {
                                            try {
                                                JSONObject json = new JSONObject();
                                                json.put("inputValue", etSearch.getText().toString().trim());
                                                webView.callHandler(searchMethodsBean.getEditingchanged(), json.toString(), null);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    private void requestData() {
        webView.registerHandler("requestData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
//                    {type：GET/POST,url：/jkda/healthRecord.query.shtml, params：…, callBackMethod：
//                    getHealthRecord}
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("type");
                    String url = jsonObject.getString("url");
                    String params = jsonObject.getString("params");
                    String callBackMethod = jsonObject.getString("callBackMethod");



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Callback name shared by every native result sent back to the page (location, images,
     * liveness, version). It is replaced only when a request carries callBackMethod, so a request
     * without one answers to the previous name.
     */
    String callBackMethodStr;
    /**
     * Base64 text of the last image picked or taken; callAvatar sends it to the page.
     */
    private String baseStr;
    /**
     * JSON key under which the liveness image is sent back to the page.
     */
    public static String MOTION = "MOTION";
    CallBackFunction nativePermissionFunction;
    /**
     * Handles the page's requests for device features, selected by "type". "params" and
     * "callBackMethod" are optional. Any exception thrown while handling a request is caught and
     * only printed, so a malformed request fails without an answer.
     */
    private void nativePermission() {
        webView.registerHandler("nativePermission", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("nativePermission======", data);
                nativePermissionFunction = function;
//                {"type":"contacts","callBackMethod":"cacontacts"}  //获取通讯录权限
//                {"type":"location"}  //定位
//                {"type":"qrCodeScan"}  //扫描二维码
//                {"type":"camera"}  //调用相机
//                {"type":"photoLibrary"}  //获取相册
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("type");

                    String paramsText = "";
                    String callBackMethod = "";
                    if(jsonObject.has("params")){
                        paramsText = jsonObject.getString("params");
                    }
                    if(jsonObject.has("callBackMethod")){
                        callBackMethod = jsonObject.getString("callBackMethod");
                        callBackMethodStr=callBackMethod;
                    }
                    // location() starts positioning; a latitude of exactly 0 is taken to mean
                    // there is no fix yet. If coordinates are already known they are sent at once
                    // as strings, and positioning stops; otherwise MapHandler keeps checking until
                    // a fix appears.
                    if ("location".equals(type)) {
                        location();
                        LogUtil.i("location",curLatitude+","+curLongitude);
                        if(curLatitude != 0){
                            JSONObject json = new JSONObject();
                            json.put("latitude", "" + curLatitude);
                            json.put("longitude", "" + curLongitude);
                            LogUtil.i("json==", "" + json.toString());
                            if (callBackMethodStr != null) {
                                webView.callHandler(callBackMethodStr, json.toString(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        LogUtil.i("location==", "" + data);
                                    }
                                });
                            }

                            stopDW();
                            handler.removeMessages(DWWHAT);
                        }else{
                            handler.sendEmptyMessage(DWWHAT);
                        }
                    }

                    if ("qrCodeScan".equals(type)) {
                        qrCodeScanTask();
                    }

                    // params must hold integer maxCount and maxBytes. org.json's getInt also
                    // accepts numeric strings, so {"maxCount":"1","maxBytes":"10"} yields 1 and
                    // 10; a non-numeric value throws and the camera is not opened.
                    if ("camera".equals(type)) {
                        //{"maxCount":"1",maxBytes:"10"}
                        if(jsonObject.has("params")){
                            JSONObject paramsJson = new JSONObject(paramsText);
                             maxCount = paramsJson.getInt("maxCount");
                             maxBytes = paramsJson.getInt("maxBytes");
                        }
                        cameraTask();
                    }
                    if ("photoLibrary".equals(type)) {
                        if(jsonObject.has("params")){
                            JSONObject paramsJson = new JSONObject(paramsText);
                            maxCount = paramsJson.getInt("maxCount");
                            maxBytes = paramsJson.getInt("maxBytes");
                        }
                        albumTask();
                        }
                    if ("contacts".equals(type)) {

                    }
                    // The page receives the unread message count through its own callback; the
                    // stored chat-login flag is passed along so the helper can tell whether a chat
                    // login is recorded.
                    if ("getUnReadMsgCount".equals(type)) {
                        String isLoginHx = (String) SPUtils.get(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.isLoginHx), "");
                        JsbridgeRegist.getUnReaderMsgCount(webView, callBackMethod, isLoginHx);
                    }
                    if ("liveness".equals(type)) {

                        liveness();
                    }

                    // Payment request. "params" must contain "mode" and "parameters". The SDK is
                    // initialised first, then the parameters string is passed unchanged as the
                    // SDK's JSON arguments to one of three payment calls chosen by mode; any other
                    // mode starts no payment.
                    if("deqingEnPuPay".equals(type)){
                        SDKCall.initSDK(getContext(), "YOUR_SDK_APP_ID", new SDKCall.CallBackListener() {
                            @Override
                            public void callBack(String args) {

                            }
                        });

                        JSONObject paramsJson = new JSONObject(paramsText);
                        String mode = paramsJson.getString("mode");
                        String payParameters = paramsJson.getString("parameters");
                        LogUtil.i("payParameters",payParameters);

                        BaseArgs args = new BaseArgs();
                        args.setJsonArgs(payParameters);

                        if (mode.equals("toPayAppointment")) {
                            Log.i("yuyue==11",payParameters);
                            SDKCall.toPayAppointment(getContext(), args, new SDKCall.CallBackListener() {
                                @Override
                                public void callBack(String args) {
                                    LogUtil.i("SDKCall==",args);
                                    try {
                                        JSONObject resultJson = new JSONObject(args);
                                        String extendedField = resultJson.getString("extendedField");
                                        // extendedField 为 0 时回到首页

                                        if(!TextUtils.isEmpty(extendedField) && "0".equals(extendedField)){
                                            popTo(MainFragment.class, false);

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        }
                        if (mode.equals("toPayPrescription")) {//处方缴费
                            Log.i("chufang==11",payParameters);

                            SDKCall.toPayPrescription(getContext(),args, new SDKCall.CallBackListener() {
                                @Override
                                public void callBack(String args) {
                                    LogUtil.i("deqing==chufang",args+"===");

                                }
                            });

                        }
                        if (mode.equals("toPayHospitalization")) {//住院缴费
                            SDKCall.toPayHospitalization(getContext(), args, new SDKCall.CallBackListener() {
                                @Override
                                public void callBack(String args) {
                                    LogUtil.i("deqing==zhuyuan",args+"===");

                                }
                            });

                        }

                    }

                    // Replies with the app's version name under "version", using the shared
                    // callback name.
                    if("version".equals(type)){
                        String appVersionName = PhoneUtil.getAppVersionName(AppApplication.getContextObject());
                        JSONObject json = new JSONObject();
                        try {
                            json.put("version", appVersionName);
                            webView.callHandler(callBackMethodStr, json.toString(), null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Queues a refresh request on the application-wide list. Nothing reloads here; the instance
     * whose URL matches the entry's page path reloads the entry's refresh path the next time
     * refresh runs in onSupportVisible.
     */
    private void refreshPage() {
        webView.registerHandler("refreshPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.i("refreshPage====", "" + data);
                RefreshPage refreshPage = new Gson().fromJson(data, RefreshPage.class);
                if (refreshPage != null) {
                    AppApplication.getInstance().getRefreshPageList().add(refreshPage);
                }
            }
        });
    }

    /**
     * Required keys are username, password, cover_url, dysj and easemob, where easemob holds the
     * chat account's username, password, photo and nickname; it is read with getString and parsed
     * again, so it can be either a nested object or a JSON string. isSavaPass and isAutoLogin are
     * optional and keep their earlier values when absent. All reads come before the first write,
     * so a missing key leaves the stored preferences untouched.
     */
    private void saveLoginInfo(String data) {
        LogUtil.i(TAG, "login success");
        try {
            JSONObject jsonObject = new JSONObject(data);

            username = jsonObject.getString("username");
            password = jsonObject.getString("password");
            if (jsonObject.has("isSavaPass")) {
                isSavaPass = jsonObject.getString("isSavaPass");
            }
            if (jsonObject.has("isAutoLogin")) {
                isAutoLogin = jsonObject.getString("isAutoLogin");
            }
            coverUrl = jsonObject.getString("cover_url");
            dysj = jsonObject.getInt("dysj");
            String easemob = jsonObject.getString("easemob");
            JSONObject jsonObject_easemob = new JSONObject(easemob);
            String hx_username = jsonObject_easemob.getString("username");
            String hx_password = jsonObject_easemob.getString("password");
            String photo = jsonObject_easemob.getString("photo");
            String nickname = jsonObject_easemob.getString("nickname");
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.username), username);
            SPUtils.put(AppApplication.getContextObject(), "password", password);
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.isSavaPass), isSavaPass);
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.isAutoLogin), isAutoLogin);
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.coverUrl), coverUrl);
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.dysj), dysj);
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.easeUserName), hx_username);
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.easePassword), hx_password);
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.easePhoto), photo);
            SPUtils.put(AppApplication.getContextObject(), getString(R.string.easeNickname), nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests that end with RESULT_OK deliver images and liveness results to the page. The QR
     * result, the return from app settings and the liveness failure code 1 are handled separately,
     * independent of RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("onActivityResult", "resultCode:" + Activity.RESULT_OK + "," + "requestCode:" + 292);
        LogUtil.i("onActivityResult1", "resultCode:" + resultCode + "," + "requestCode:" + requestCode);

        //处理扫描结果（在界面上显示）
        if (requestCode == RC_EVM_PERM && data != null) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("qr_scan_result");
            ToastMessageShort(result);

        }

        if (resultCode == Activity.RESULT_OK) {
            // The gallery result is resolved to a file path. On Android 7.0 and later it is
            // wrapped as a content URI, whose authority, package name plus ".fileprovider", must
            // match the provider declared in the manifest. The image is then decoded with the
            // maxBytes limit and sent to the page as base64.
            if (requestCode == OPEN_ALBUM_REQUEST_CODE) {
                //获得图片的uri
                imageUri = Uri.fromFile(fileUri);
                String path = PhotoUtils.getPath(getContext(), data.getData());
                Uri photoUri = Uri.parse(path);
                Uri corpImageUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    corpImageUri = FileProvider.getUriForFile(getContext(), AppApplication.getContextObject().getPackageName() + ".fileprovider", new File(photoUri.getPath()));
                } else {
                    corpImageUri = photoUri;
                }
                try {
                    baseStr = ImageOperation.bitmapToBase64(ImageOperation.getBitmapFormUri(mActivity, corpImageUri, maxBytes));
                    callAvatar();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (requestCode == OPEN_CAMERA_REQUEST_CODE) {
                LogUtil.i("====相机====");
                imageUri = Uri.fromFile(fileUri);


                try {
                    // The camera image is read from fileUri, the file the capture was written to,
                    // since this result's Intent is not used here.
                    baseStr = ImageOperation.bitmapToBase64(ImageOperation.getBitmapFormUri(mActivity, imageUri, maxBytes));
                    callAvatar();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 0) {// 活体检测（MotionUtil.startLivenessActivity）
                // Request code 0 is the liveness screen. Only the first captured frame is sent, as
                // a PNG data URI under the MOTION key, using the shared callback name.
                List<byte[]> lastDetectImages = MotionLivenessApi.getInstance().getLastDetectImages();
                LogUtil.i("base64====lastDetectImages =", "" + lastDetectImages.size());
                if (lastDetectImages.size() > 0) {
                    String base64 = DrawableUtil.byte2Base64String(lastDetectImages.get(0));
                    LogUtil.i("base64====", base64);
                    JSONObject json = new JSONObject();
                    try {
                        json.put(MOTION, "data:image/png;base64," + base64);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webView.callHandler(callBackMethodStr, json.toString(), null);
                }

            }
        }


        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Toast.makeText(AppApplication.getContextObject(), R.string.returned_from_app_settings_to_activity, Toast.LENGTH_SHORT).show();
        }

        // Result code 1 carries the liveness error in "extra_message"; the dialog shows the
        // translated message and calls liveness again if the user chooses "是".
        if (resultCode == 1) {
            String extraMessage = data.getStringExtra("extra_message");
            String errorMessage = MotionUtil.showErrorMessage(getContext(), extraMessage);
            new AlertDialog.Builder(getContext())
                    .setTitle(errorMessage+ "\n是否重新检测?")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.i("是======");
                            liveness();
                        }
                    })
                    .setNegativeButton("否", null)
                    .show();

        }

    }

    /**
     * Sends the image as "data:image/png;base64," followed by baseStr, under "avatar"; nothing is
     * sent if no callback name has been set yet.
     */
    private void callAvatar() {
        try {
            LogUtil.i("avatar","data:image/png;base64," + baseStr);
            JSONObject json = new JSONObject();
            json.put("avatar", "data:image/png;base64," + baseStr);
            if (callBackMethodStr != null) {
                webView.callHandler(callBackMethodStr, json.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        LogUtil.i("location==", "" + data);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The WebView is removed from its parent before it is destroyed, and JavaScript is disabled
     * first so the page cannot run further. Clearing the pending handler messages stops the
     * location loop from touching the destroyed view, and webView is nulled so later
     * onSupportVisible calls skip the bridge. An open loading dialog is dismissed so it does not
     * outlive the page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            LogUtil.i("onDestroy===url", url);
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        handler.removeCallbacksAndMessages(null);
        webView = null;
        if (loadProgress != null && loadProgress.isShowing()) {
            loadProgress.dismiss();
        }


    }

    //设置手势可以返回事件
    public interface BackAndRefreshInterface {
        void backAndRefresh(String url, boolean isRefresh);
    }

    BaseWebviewFragment.BackAndRefreshInterface backAndRefreshInterface;
    /**
     * Keeps setMySwipeListener from adding the swipe listener more than once.
     */
    private boolean mySwipeListenerAdded;
    private void setTitleAlpha(){

    }
    public void setBackAndRefreshInterface(BaseWebviewFragment.BackAndRefreshInterface backAndRefreshInterface) {
        this.backAndRefreshInterface = backAndRefreshInterface;
    }

    protected void setMySwipeListener() {
        if (mySwipeListenerAdded) return; // 每次setHeader都会调到；监听只加一次，backUrl随时从字段读
        mySwipeListenerAdded = true;
        // Once a drag passes 30% of the width, the stack is popped back to the backUrl page
        // instead of only closing this one.
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.OnSwipeListener() {

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onDragStateChange(int state) {
                LogUtil.i("onDragStateChange", "" + state);
            }

            @Override
            public void onDragScrolled(float scrollPercent) {
                if (scrollPercent > 0.3) {
                    popToTagByBackurl(true);
                }

            }
        });
    }

    /**
     * Walks the pages below the top one, popping one entry for each page that does not match
     * HtmlUrl.hostIp plus backUrl. With [Root, A, B, C] and backUrl at A: at i=2 B does not match,
     * so C is popped; at i=1 A matches, so with isPop B is popped too and A ends on top. With
     * isPop false the last pop is left undone for the super.onBackPressedSupport call that
     * follows. Index 0 is never compared; reaching it pops once more only when isPop is true.
     */
    private void popToTagByBackurl(boolean isPop) {
        if (!TextUtils.isEmpty(backUrl)) {
            List<Fragment> fragmentList = getFragmentManager().getFragments();
            for (int i = fragmentList.size() - 2; i >= 0; i--) {

                if(i != 0){
                    BaseWebviewFragment baseWebviewFragment = (BaseWebviewFragment) fragmentList.get(i);
                    String baseWebviewFragmentUrl = baseWebviewFragment.url;
                    String url = HtmlUrl.hostIp + backUrl;
                    LogUtil.i("url===back", url + "," + baseWebviewFragmentUrl);

                    if (baseWebviewFragmentUrl.equals(url)) {
                        if (isPop) {
                            getFragmentManager().popBackStack();
                            break;
                        } else {
                            break;
                        }
                    } else {
                        getFragmentManager().popBackStack();
                    }
                }else{
                    if (isPop) {
                        getFragmentManager().popBackStack();

                    } else {
                        break;
                    }
                }


            }

        }

    }

    /**
     * Liveness detection needs both storage and camera permission on Android 6.0 and later.
     * Without them the permissions are requested under MOTIONCODE, and onPermissionsGranted starts
     * the screen. The result comes back in onActivityResult with request code 0.
     */
    public void liveness() {
        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // 版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), mPermissionList)) {//有权限

                MotionUtil.startLivenessActivity(getActivity(), BaseWebviewFragment.this);

            } else {//申请权限

                EasyPermissions.requestPermissions(this, getString(R.string.live_contacts), MOTIONCODE, mPermissionList);

            }
        } else {
            MotionUtil.startLivenessActivity(getActivity(), BaseWebviewFragment.this);
        }
    }

    /**
     * Polls every 500 ms until the latitude is non-zero, then sends the coordinates to the page's
     * callback, stops positioning and clears any queued polls. For example, with no fix at 0 ms
     * and at 500 ms and a fix at 1000 ms, the answer is sent on the third check. The weak
     * reference lets a queued message find the fragment already collected, in which case it does
     * nothing.
     */
    class MapHandler extends Handler {
        WeakReference<BaseWebviewFragment> mWeakReference;

        public MapHandler(BaseWebviewFragment webviewFragment) {
            mWeakReference = new WeakReference<>(webviewFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseWebviewFragment webviewFragment = mWeakReference.get();
            if (webviewFragment == null) return;
            if (msg.what == DWWHAT) {
                if(webviewFragment.curLatitude != 0){
                    try {
                        JSONObject json = new JSONObject();
                        json.put("latitude", "" + webviewFragment.curLatitude);
                        json.put("longitude", "" + webviewFragment.curLongitude);
                        LogUtil.i("json===", json.toString());
                        if (webviewFragment.callBackMethodStr != null) {
                            webviewFragment.webView.callHandler(webviewFragment.callBackMethodStr, json.toString(), new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                    LogUtil.i("location==", "" + data);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    webviewFragment.stopDW();
                    webviewFragment.handler.removeMessages(DWWHAT);
                }else{
                    webviewFragment.handler.sendEmptyMessageDelayed(DWWHAT, 500);
                }

            }



        }
    }

    /**
     * With a backUrl set, pages down to the one above the target are popped first, and the default
     * back handling then performs the final step.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (!TextUtils.isEmpty(backUrl)) {
            popToTagByBackurl(false);

        }

        return super.onBackPressedSupport();
    }

    private static void loginMdRunnable() {

    }
}

/*
 * Runs the launcher's native login screen against the test server: a right login starts the main
 * screen and saves the cookie and the hashed password, so the next start logs in by itself. It
 * also checks the refusals, including the form body sent to the server and a network failure.
 * Further tests cover the password toggle, the clear icon, the forgot-password and register links,
 * and the server address setting, which changes the URLs the next login and pages use. The helpers
 * start a screen and wait until it finishes, then return the screen it started.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.ui.MainActivity;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.register.RegisterActivity;
import com.belvalin.android.healthcity_wonders.util.MD5Utils;
import com.belvalin.common.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static com.belvalin.android.healthcity_wonders.TestSupport.click;
import static com.belvalin.android.healthcity_wonders.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's native login, its form and links, and the server setting it uses. */
@RunWith(RobolectricTestRunner.class)
public class NativeLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * dead is an address where no server answers, used for the network failure; server is set anew
     * for each test instance.
     */
    private final String server = TestSupport.pointAppAtServer(), dead = "http://127.0.0.1:1";

    @Test
    public void rightAccountOpensMainAndIsSavedForTheNextStart() {
        NativeLoginActivity a = login(start(), TestSupport.USER, TestSupport.PASSWORD);
        assertEquals(MainActivity.class.getName(), opened(a));
        // the session cookie: under the key NativeHomeModel reads, and in the pages' WebView store
        String cookie = (String) SPUtils.get(app, "cookie", "");
        // The cookie is a JSESSIONID pair, stored both in SPUtils and in the WebView cookie store
        // for the home URL.
        assertTrue(cookie, cookie.matches("JSESSIONID=\\w+"));
        assertEquals(cookie, CookieManager.getInstance().getCookie(HtmlUrl.homeUrl));
        assertEquals(MD5Utils.MD5(TestSupport.PASSWORD), SPUtils.get(app, "password", "")); // not the password itself

        // A fresh start uses the saved user name and hashed password and opens the main screen
        // with no typing.
        assertEquals(MainActivity.class.getName(), opened(start())); // saved credentials log in by themselves
    }

    @Test
    public void refusals() throws Exception {
        NativeLoginActivity a = login(start(), TestSupport.USER, "");
        // An empty password is refused on the spot with an alert, before any request is made.
        assertEquals(a.getString(R.string.phone_pwd_not_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Cleared so that the wait below waits for the alert from the server's refusal and not the
        // old one.
        ShadowAlertDialog.reset();
        login(a, TestSupport.USER, "654321");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("用户名或密码错误！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        List<String> requests = new CopyOnWriteArrayList<>(); // the password goes in the form, not in the URL
        // Points the login at a server that answers {"state":false} and records each request, so
        // the request can be checked.
        SPUtils.put(app, "serverUrl", TestSupport.answering("{\"state\":false}", new CountDownLatch(0), requests));
        login(start(), TestSupport.USER, TestSupport.PASSWORD);
        TestSupport.waitFor(() -> !requests.isEmpty());
        // The request is a POST to /plat/ignore/login, with the user name and the MD5 of the
        // password in the form body.
        assertEquals("POST /plat/ignore/login USERNAME=" + TestSupport.USER + "&PASSWORD=" + MD5Utils.MD5(TestSupport.PASSWORD), requests.get(0));

        SPUtils.put(app, "serverUrl", dead);
        a = login(start(), TestSupport.USER, TestSupport.PASSWORD);
        TestSupport.waitFor(() -> "联网请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        // On the network failure a toast shows and the progress bar is hidden again.
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    @Test
    public void passwordToggleClearIconAndLinks() {
        NativeLoginActivity a = start();
        a.etPassword.setText("123");
        a.togglePwd.performClick();
        // One click shows the password as plain text; a second click hides it again.
        assertTrue(a.etPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        a.togglePwd.performClick();
        assertTrue(a.etPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.etAccount.setText("138");
        // The clear icon shows only while the account field has text, and clicking it empties the
        // field and hides the icon.
        assertEquals(View.VISIBLE, a.ivDelete.getVisibility());
        click(a.ivDelete);
        assertEquals("", a.etAccount.getText().toString());
        assertEquals(View.GONE, a.ivDelete.getVisibility());

        click(a.tvForgetPass);
        // The forgot-password link opens a screen with the URL built from the stored server
        // address.
        assertEquals(server + HtmlUrl.FORGET_PWD_PATH, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        click(a.tvRegister);
        Intent register = shadowOf(a).getNextStartedActivity();
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        BaseWebviewFragment f = (BaseWebviewFragment) page.getSupportFragmentManager().getFragments().get(0);
        // The register link opens RegisterActivity, whose web fragment loads the register page
        // from the same server.
        assertEquals(server + HtmlUrl.REGISTER_PATH, shadowOf(f.webView).getLastLoadedUrl());
    }

    @Test
    public void serverSettingServesTheNextLogin() {
        SPUtils.put(app, "serverUrl", dead);
        start();
        // Starting the login screen rebuilds the HtmlUrl addresses from the stored serverUrl.
        assertEquals(dead + HtmlUrl.REGISTER_PATH, HtmlUrl.REGISTER_URL);
        SetServerActivity a = Robolectric.setupActivity(SetServerActivity.class);
        EditText url = a.findViewById(R.id.et_server_url);
        assertEquals(dead, url.getText().toString());
        // A blank address gets the empty message, and the server address with a path gets the
        // invalid message; neither is saved.
        String[] refused = {" ", server + "/html"};
        int[] messages = {R.string.server_url_empty, R.string.server_url_invalid};
        for (int i = 0; i < refused.length; i++) {
            url.setText(refused[i]);
            a.findViewById(R.id.btn_save_server).performClick();
            assertEquals(a.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(dead, SPUtils.get(app, "serverUrl", ""));

        // A trailing slash is accepted and dropped, so the stored address equals server.
        url.setText(server + "/");
        a.findViewById(R.id.btn_save_server).performClick();
        assertTrue(a.isFinishing());
        assertEquals(server, SPUtils.get(app, "serverUrl", ""));
        assertEquals(server + HtmlUrl.personPath, HtmlUrl.personUrl);
        // The saved address serves the next login, which opens the main screen.
        assertEquals(MainActivity.class.getName(), opened(login(start(), TestSupport.USER, TestSupport.PASSWORD)));
    }

    private static NativeLoginActivity start() {
        return Robolectric.setupActivity(NativeLoginActivity.class);
    }

    private static String opened(Activity a) {
        // Logins finish in the background, so the helper waits until the screen is finishing
        // before reading the screen it started.
        TestSupport.waitFor(a::isFinishing);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }
}

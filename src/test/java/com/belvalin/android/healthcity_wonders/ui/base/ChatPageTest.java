/*
 * Drives chat from the web pages: a page's bridge message (gotoHome, forward to easemob or
 * getConversationList, or the getUnReadMsgCount request) goes into the WebView of a started
 * screen, and the tests check the chat login, the stored account keys and the screen started next.
 * open() must run first in every test, because play(), page() and next() all use the activity it
 * sets. play() stores a chat account and clears the logged-in mark before sending, so the screen
 * has to log in to chat itself.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.ui.hx.DemoModel;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyChatActivity;
import com.belvalin.android.healthcity_wonders.ui.hx.ui.MyConversationListActivity;
import com.belvalin.android.healthcity_wonders.ui.login.LoginActivity;
import com.belvalin.android.healthcity_wonders.ui.nativehome.view.NativeHomeDetailActivity;
import com.belvalin.android.healthcity_wonders.ui.view.LoadProgress;
import com.belvalin.common.utils.SPUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belvalin.android.healthcity_wonders.TestSupport.chatLogin;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Chat from the pages: login after gotoHome, forward easemob / getConversationList, getUnReadMsgCount. */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {
    /**
     * Shared by every helper as the context for SPUtils and for granting or denying permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); play(), page(), next() and unread() all read it, so calling them before
     * open() fails with a null activity.
     */
    private Activity activity;

    @After
    public void resetStatistics() { // gotoHome's login and click records
        // gotoHome records a login and clicks, so they are cleared after each test to keep them
        // from reaching the next one.
        TestSupport.resetStatistics();
    }

    private void open(Class<? extends Activity> screen) {
        // The page URL is built from the address pointAppAtServer returns, so the screen loads
        // doctor.html from the test server.
        Intent intent = new Intent(app, screen).putExtra("native_home_url", TestSupport.pointAppAtServer() + "/html/doctor.html");
        // Storage permissions are granted before the screen is built, so setup() does not stop at
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page's message, with the given chat account stored and not logged in to chat yet. */
    private void play(String user, String password, String handler, String data) throws Exception {
        SPUtils.put(app, "easeUserName", user);
        SPUtils.put(app, "easePassword", password);
        // An empty isLoginHx means no chat login: a successful login writes the account name
        // there, and a refused one leaves it empty.
        SPUtils.put(app, "isLoginHx", "");
        page(handler, data);
    }

    private void page(String handler, String data) throws Exception {
        TestSupport.page(activity.findViewById(R.id.webView), handler, data, null);
    }

    private String next() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when no screen was started, which the refused-login case relies on.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void gotoHomeLogsInToChatWithTheAccountItGives() throws Exception {
        open(LoginActivity.class);
        // Logged out first, so the chat login that follows can only come from gotoHome's easemob
        // account.
        EMClient.getInstance().logout(false);
        page("gotoHome", "{'username':'" + TestSupport.USER + "','password':'" + TestSupport.PASSWORD + "','cover_url':'" + TestSupport.server()
                + "','dysj':180000,'easemob':{'username':'patient-g','password':'pw-g','photo':'','nickname':'李四'}}");
        // The login ends on another thread, so the test polls until isLoginHx is no longer empty.
        TestSupport.waitFor(() -> !"".equals(SPUtils.get(app, "isLoginHx", "")));
        assertEquals("patient-g", SPUtils.get(app, "isLoginHx", "")); // set by the login's success
        assertEquals("李四", SPUtils.get(app, "easeNickname", ""));
    }

    @Test
    public void easemobLogsInToChatWhenNeededThenOpensTheDoctor() throws Exception {
        open(NativeHomeDetailActivity.class);
        String easemob = "{'type':'native','toPage':'easemob','params':{'docId':'doc-a','docName':'王医生'}}";
        play("patient-a", "pw-a", "forward", easemob);
        // A progress dialog shows while the stored account logs in to chat, before the doctor's
        // chat opens.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadProgress);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("patient-a", SPUtils.get(app, "isLoginHx", ""));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("doc-a", chat.getBundleExtra("conversation").getString("userId"));
        // The doctor's id and name from the page's params are stored as a contact, so DemoModel
        // gives the name for that id.
        assertEquals("王医生", new DemoModel(app).getNickname("doc-a")); // the doctor saved as a contact

        ShadowDialog.reset(); // logged in now: straight to the chat with the page's doctor
        page("forward", easemob.replace("doc-a", "doc-b"));
        // isLoginHx already holds the account, so no login runs and no progress dialog appears;
        // reset() cleared the earlier dialog so this null proves it.
        assertNull(ShadowDialog.getLatestDialog());
        chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("doc-b", chat.getBundleExtra("conversation").getString("userId"));

        chatLogin("patient-b", "right"); // a refused chat login
        // The stored password "wrong" differs from the one chatLogin just used for the account,
        // and the login is refused.
        play("patient-b", "wrong", "forward", easemob);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录聊天服务器失败"));
        assertEquals("", SPUtils.get(app, "isLoginHx", ""));
        // After the refusal, no chat screen starts.
        assertNull(next());
    }

    @Test
    public void conversationListAndUnreadCountAfterAChatLogin() throws Exception {
        open(NativeHomeDetailActivity.class);
        // The doctor's account logs in and sends one message to patient-c, so patient-c has one
        // unread message to find later.
        chatLogin("doc-c", "pw-doc");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("请按时服药", "patient-c"));
        String unread = "{'type':'getUnReadMsgCount','callBackMethod':'unread'}";
        play("patient-c", "pw-c", "nativePermission", unread);
        // At this point the count is 0; after the forward below logs in as patient-c, the same
        // request answers 1.
        assertEquals("{\"unReadMsgCount\":0}", unread());

        // With this permission taken away, the list screen only starts after the permission
        // request is answered.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // the list asks for it (553)
        page("forward", "{'type':'native','toPage':'getConversationList'}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadProgress);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Granting the request lets the conversation list start, which is the next screen started.
        TestSupport.answerPermissions(activity, true);
        assertEquals(MyConversationListActivity.class.getName(), next());
        page("nativePermission", unread);
        assertEquals("{\"unReadMsgCount\":1}", unread());
    }

    private String unread() throws Exception { // the count in the last message to the page
        // sent() gives the last message the screen sent to the page; its handlerName is the
        // callBackMethod from the request, "unread".
        JSONObject m = TestSupport.sent(activity.findViewById(R.id.webView));
        assertEquals("unread", m.getString("handlerName"));
        return m.getString("data");
    }
}

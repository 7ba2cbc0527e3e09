/*
 * Holds static native handlers that web pages reach through the JS bridge; the result goes back to
 * the named page handler as a JSON string.
 */
package com.belvalin.android.healthcity_wonders.ui.jsbridgemethod;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.hyphenate.chat.EMClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页通过jsbridge调用的原生方法
 */
public class JsbridgeRegist {

    /**
     * 回调网页未读消息数：环信已登录时为聊天未读数，未登录为0
     *
     * @param callBackMethod 网页的回调方法名
     * @param isLoginHx      已登录的环信账号，空表示未登录
     */
    public static void getUnReaderMsgCount(BridgeWebView webView, String callBackMethod, String isLoginHx) {
        // TextUtils.isEmpty treats null and zero-length alike, so either case skips the chat
        // client and reports 0.
        int count = TextUtils.isEmpty(isLoginHx) ? 0 : EMClient.getInstance().chatManager().getUnreadMessageCount();
        try {
            JSONObject json = new JSONObject();
            json.put("unReadMsgCount", count);
            // Sends JSON such as {"unReadMsgCount":3} with no response callback; if building the
            // JSON fails, the error is only printed and the page gets no reply.
            webView.callHandler(callBackMethod, json.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

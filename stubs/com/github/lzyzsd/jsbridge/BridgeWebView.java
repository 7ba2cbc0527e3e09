/*
 * Stand-in for the JsBridge library's BridgeWebView: a WebView carrying JSON messages both ways
 * between the app's handlers and the page (protocol: see BridgeWebViewClient). registerHandler
 * names the app's handlers; setDefaultHandler takes messages no name matches; callHandler sends
 * a message to the page and hands the page's answer to the given CallBackFunction.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private BridgeHandler mDefaultHandler;
    private long mUniqueId;
    /** Messages to the page wait here until its bridge script is in (null once it is). */
    List<String> mStartupQueue = new ArrayList<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            m.put("handlerName", handlerName);
            m.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++mUniqueId);
                mResponseCallbacks.put(callbackId, callBack);
                m.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        dispatch(m);
    }

    private void dispatch(JSONObject message) {
        String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative("
                // '%' is written as a JS escape, so URL decoding of the javascript: URL leaves the text whole
                + JSONObject.quote(message.toString()).replace("%", "\\u0025") + ");";
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(() -> dispatch(message));
        } else if (mStartupQueue != null) {
            mStartupQueue.add(js);
        } else {
            loadUrl(js);
        }
    }

    void flushStartupQueue() {
        List<String> queue = mStartupQueue;
        mStartupQueue = null;
        if (queue != null) {
            for (String js : queue) loadUrl(js);
        }
    }

    /** One message from the page: an answer to a callHandler, or a call for a handler. */
    void handleMessage(String json) throws JSONException {
        JSONObject m = new JSONObject(json);
        if (m.has("responseId")) {
            CallBackFunction callBack = mResponseCallbacks.remove(m.getString("responseId"));
            if (callBack != null) callBack.onCallBack(stringOf(m, "responseData"));
            return;
        }
        final String callbackId = m.has("callbackId") ? m.getString("callbackId") : null;
        CallBackFunction answer = responseData -> {
            if (callbackId == null) return;
            JSONObject r = new JSONObject();
            try {
                r.put("responseId", callbackId);
                r.put("responseData", responseData);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            dispatch(r);
        };
        BridgeHandler handler = m.has("handlerName") ? mHandlers.get(m.getString("handlerName")) : null;
        if (handler == null) handler = mDefaultHandler;
        if (handler != null) handler.handler(stringOf(m, "data"), answer);
    }

    private static String stringOf(JSONObject m, String key) {
        Object value = m.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}

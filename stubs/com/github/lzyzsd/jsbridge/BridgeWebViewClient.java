/*
 * Stand-in for the JsBridge library's BridgeWebViewClient. The bridge's URL protocol:
 *
 *   page -> app: the page loads   yy://message/<URL-encoded JSON>
 *     a call:    {"handlerName":"forward","data":"...","callbackId":"cb_1"}  (callbackId only if
 *                the page wants an answer; no/unknown handlerName -> the default handler)
 *     an answer: {"responseId":"java_cb_1","responseData":"..."}  (to an app callHandler)
 *   app -> page: the WebView loads
 *     javascript:WebViewJavascriptBridge._handleMessageFromNative("<JSON string>");
 *     with {"handlerName":..,"data":..,"callbackId":"java_cb_N"} for a callHandler, or
 *     {"responseId":"cb_1","responseData":..} answering the page's call.
 *
 * This client intercepts the yy:// URLs and hands them to its BridgeWebView. When a page has
 * finished loading, it puts the page's half of the bridge (window.WebViewJavascriptBridge:
 * registerHandler, callHandler, send, _handleMessageFromNative) into the page and sends what the
 * app sent before; from onPageStarted until then, messages to the page wait. A run plays a page
 * by calling onPageFinished, reading the WebView's last loaded javascript: URL, and handing
 * shouldOverrideUrlLoading the yy:// URLs the page would load.
 */
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class BridgeWebViewClient extends WebViewClient {

    public static final String MESSAGE_URL = "yy://message/";

    private static final String PAGE_BRIDGE = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},n=0;"
            + "function out(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_URL + "'+encodeURIComponent(JSON.stringify(m));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.remove();},0);}"
            + "function call(name,data,cb){var m={data:data};if(name)m.handlerName=name;"
            + "if(cb){m.callbackId='cb_'+(++n)+'_'+Date.now();callbacks[m.callbackId]=cb;}out(m);}"
            + "window.WebViewJavascriptBridge={registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:call,send:function(data,cb){call(null,data,cb);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(cb)cb(m.responseData);return;}var h=handlers[m.handlerName];"
            + "if(h)h(m.data,function(d){if(m.callbackId)out({responseId:m.callbackId,responseData:d});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith(MESSAGE_URL)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        try {
            webView.handleMessage(URLDecoder.decode(url.substring(MESSAGE_URL.length()), "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            Log.w("BridgeWebViewClient", "bad bridge message: " + url, e);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webView.mStartupQueue == null) webView.mStartupQueue = new ArrayList<>();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl(PAGE_BRIDGE);
        webView.flushStartupQueue();
    }
}

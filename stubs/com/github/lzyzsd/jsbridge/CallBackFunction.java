/*
 * Stand-in for the JsBridge library's CallBackFunction: receives one answer - the page's answer to
 * a callHandler, or (handed to a BridgeHandler) the app's answer to the page.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}

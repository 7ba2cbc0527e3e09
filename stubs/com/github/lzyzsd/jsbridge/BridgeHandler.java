/*
 * Stand-in for the JsBridge library's BridgeHandler: the app's side of one message name; it gets
 * the page's data and a function that answers the page.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

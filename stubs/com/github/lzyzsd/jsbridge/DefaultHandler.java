/*
 * Stand-in for the JsBridge library's DefaultHandler: takes the page's messages that no registered
 * handler's name matches, and acknowledges each with an empty answer so the page's callback is
 * not left waiting.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}

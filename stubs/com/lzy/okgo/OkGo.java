/*
 * Stand-in for OkGo (com.lzy.okgo), the HTTP library the SDKs call: holds the OkHttpClient and
 * retry count that the app sets, and starts POST requests (PostRequest), which go through OkHttp.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client = new OkHttpClient();
    private int retryCount;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** the application is not needed here: callbacks go to the main looper */
    public OkGo init(Application app) {
        return this;
    }

    public void setOkHttpClient(OkHttpClient client) {
        this.client = client;
    }

    /** how many times a request that fails (no answer) is sent again */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}

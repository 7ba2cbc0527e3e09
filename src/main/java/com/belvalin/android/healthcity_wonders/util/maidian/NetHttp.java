/*
 * Blocking form POST and GET calls through one shared OkHttpClient. Both go through execute, which
 * returns the body text or "" on any exception. No status check is made, so an error response's
 * body is returned like any other.
 */
package com.belvalin.android.healthcity_wonders.util.maidian;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 埋点的同步请求（在工作线程调用）；返回响应体，失败返回""
 */
public class NetHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    public static String executeHttpPost(String url, String formBody) {
        // formBody must already be URL-encoded, for example "a=1&b=2" built with
        // Utils.toURLEncoded.
        return execute(new Request.Builder().url(url).post(RequestBody.create(FORM, formBody)));
    }

    public static String executeHttpGet(String url) {
        return execute(new Request.Builder().url(url));
    }

    private static String execute(Request.Builder request) {
        // The response is closed after its body has been read into a string.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return response.body().string();
        } catch (Exception e) {
            Log.e("NetHttp", "request failed: " + e);
            return "";
        }
    }
}

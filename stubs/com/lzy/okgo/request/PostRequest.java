/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo.request): a POST with url-encoded form params, or
 * a JSON body (upJson), and headers; execute() sends it through OkHttp on OkHttp's worker threads,
 * sending it again up to the retry count when no answer comes, and calls the callback on the main
 * thread: onSuccess with the body for a 2xx answer, else onError with the message.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private final Headers.Builder headers = new Headers.Builder();
    private RequestBody json;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(Map<String, String> params) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getValue() != null) form.add(p.getKey(), p.getValue());
        }
        return this;
    }

    public PostRequest headers(HttpHeaders httpHeaders) {
        for (Map.Entry<String, String> h : httpHeaders.headersMap.entrySet()) {
            headers.set(h.getKey(), h.getValue());
        }
        return this;
    }

    public PostRequest upJson(JSONObject jsonObject) {
        json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return this;
    }

    public void execute(StringCallback callback) {
        Request request = new Request.Builder().url(url).headers(headers.build())
                .post(json != null ? json : form.build()).build();
        send(OkGo.getInstance().getOkHttpClient().newCall(request), OkGo.getInstance().getRetryCount(), callback);
    }

    private static void send(Call call, final int retries, final StringCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0) {
                    send(call.clone(), retries - 1, callback);
                } else {
                    deliver(callback, false, new Response<String>(null, e.toString()));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body().string();
                deliver(callback, response.isSuccessful(), new Response<>(body, response.code() + " " + response.message()));
            }
        });
    }

    /**
     * Only onSuccess or onError is called here; OkGo's own request also calls the callback's
     * onStart before sending and onFinish after either outcome.
     */
    private static void deliver(final StringCallback callback, final boolean success, final Response<String> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}

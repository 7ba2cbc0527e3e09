/*
 * Builds Retrofit API clients that all share one OkHttpClient. The base URL is read from the
 * shared preferences on each createService call. A server address saved later therefore applies
 * only to services created after it, not to ones already made.
 */
package com.belvalin.common.net;

import android.os.Handler;
import android.os.Looper;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.cons.SpKey;
import com.belvalin.common.utils.SPUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit + Gson；服务器地址在创建接口时读取设置（SpKey.SERVER_URL），回调在主线程
 */
public class RetrofitHelper {
    private static final RetrofitHelper INSTANCE = new RetrofitHelper();
    private final OkHttpClient client = new OkHttpClient();

    public static RetrofitHelper getInstance() {
        return INSTANCE;
    }

    public <T> T createService(Class<T> service) {
        // Falls back to HtmlUrl.API_BASE_URL when no address is stored.
        String baseUrl = (String) SPUtils.get(AppApplication.getContextObject(), SpKey.SERVER_URL, HtmlUrl.API_BASE_URL);
        // Retrofit requires a base URL that ends in a slash, so one is appended if missing.
        // Callbacks are posted to the main looper so they can touch views.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}

/*
 * Keeps the login cookie in two places: a preferences string and the WebView CookieManager entry
 * for HtmlUrl.hostIp. syncLoginCookie builds the string from a response's Set-Cookie headers,
 * stores it, and then calls syncCookie. syncCookie can also be called on its own with a saved
 * string.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.common.utils.SPUtils;

import okhttp3.Headers;

/**
 * 登录Cookie：保存（"name=value; name2=value2"，即请求头Cookie的写法）并同步给WebView
 */
public class CookieUtil {

    public static void syncCookie(Context context, String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setCookie takes one cookie per call, so "a=1; b=2" is set as "a=1" and then "b=2".
        for (String pair : cookie.split(";")) {
            cookieManager.setCookie(HtmlUrl.hostIp, pair.trim());
        }
        // Writes the cookie store to persistent storage right away.
        cookieManager.flush();
    }

    public static void syncLoginCookie(Headers headers) {
        StringBuilder cookie = new StringBuilder();
        for (String setCookie : headers.values("Set-Cookie")) {
            // Keeps only the name=value part before the first ";" and drops attributes. "sid=abc;
            // Path=/; HttpOnly" becomes "sid=abc", and entries are joined with "; ".
            cookie.append(cookie.length() > 0 ? "; " : "").append(setCookie.split(";")[0].trim());
        }
        Context context = AppApplication.getContextObject();
        // With no Set-Cookie headers an empty string is saved, and syncCookie then returns without
        // touching CookieManager.
        SPUtils.put(context, context.getString(R.string.cookie), cookie.toString());
        syncCookie(context, cookie.toString());
    }
}

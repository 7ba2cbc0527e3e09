/*
 * Static state and device details used for event tracking: a login log id, one JSONArray of
 * pending click records for the whole process, the WebView user agent, and accessors for the OS
 * release, maker, model and app version.
 */
package com.belvalin.android.healthcity_wonders.util.maidian;

import android.content.Context;
import android.os.Build;

import com.belvalin.android.healthcity_wonders.util.PhoneUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;

/**
 * 埋点的公共数据：登录返回的logId、待提交的点击记录、WebView的UA，以及设备信息
 */
public class Utils {
    public static String logId;
    public static JSONArray clickBQ_jsonarray = new JSONArray();
    public static String userAgent;

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        return PhoneUtil.getAppVersionName(context);
    }

    /**
     * Form encoding, so spaces become "+": "a b" gives "a+b".
     */
    public static String toURLEncoded(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Routes the chat module's preference reads and writes through SPUtils, passing the same
 * arguments.
 */
package com.belvalin.android.healthcity_wonders.ui.hx.utils;

import android.content.Context;

import com.belvalin.common.utils.SPUtils;

/**
 * 聊天模块的偏好读写，与 SPUtils 同一个文件（登录存的 cookie 在这里也读得到）
 */
public class SharedPreferencesUtils {

    public static void setParam(Context context, String key, Object object) {
        SPUtils.put(context, key, object);
    }

    /**
     * The returned object's type and default handling are whatever SPUtils.get provides; callers
     * cast the result.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        return SPUtils.get(context, key, defaultObject);
    }
}

/*
 * Gson parsing that turns parse errors into null. fromJson3 is the same call under another name.
 */
package com.norronix.deqingsdk.all;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson 解析
 */
class JsonUtil {
    /**
     * One shared Gson instance, reused for every call.
     */
    private static Gson gson = new Gson();

    // 解析失败返回 null
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson3(String json, Class<T> cls) {
        return fromJson(json, cls);
    }
}

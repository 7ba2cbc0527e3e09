/*
 * Builds the JSON strings the SDK hands back to callers: an object with a string "code" ("0" on
 * success, "-1" on failure), a "messgae" text and an optional nested "data" object. Every message
 * builder applies the same length cap. buildTradeJson makes a flat object of trade fields.
 */
package com.norronix.deqingsdk.all;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一 JSON 组装
 */
class JsonResults {

    public static String successJson(String message) {
        // No data key is added here, because the empty string fails the isEmpty check in the
        // overload.
        return successJson(message, "");
    }

    public static String successJson(String message, HashMap<String, String> data) {
        HashMap<String, String> result = new HashMap<>();
        result.put("code", "0");
        // 截取：若原串长度 > 150 则取前 100 字符再使用
        if (message != null && message.length() > 150) {
            // A 151-char message is cut to its first 100 chars, while one of exactly 150 is kept
            // whole.
            message = message.substring(0, 100);
        }
        result.put("messgae", TextUtils.isEmpty(message) ? "" : message);
        JSONObject jo = new JSONObject(result);
        // A null map leaves "data" out, while an empty map yields "data":{}.
        if (data != null) {
            try {
                JSONObject j = new JSONObject(data);
                jo.putOpt("data", j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo.toString();
    }

    public static String successJson(String message, String jsonStr) {
        HashMap<String, String> result = new HashMap<>();
        result.put("code", "0");
        // 截取：若原串长度 > 150 则取前 100 字符再使用
        if (message != null && message.length() > 150) {
            message = message.substring(0, 100);
        }
        result.put("messgae", TextUtils.isEmpty(message) ? "" : message);
        JSONObject jo = new JSONObject(result);
        // jsonStr must be a JSON object. An array or malformed text throws JSONException, which is
        // only printed, so the result then carries no data.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject j = new JSONObject(jsonStr);
                jo.putOpt("data", j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo.toString();
    }

    public static String failureJson(String message) {
        return failureJson(message, null);
    }

    public static String failureJson(String message, HashMap<String, String> data) {
        HashMap<String, String> result = new HashMap<>();
        result.put("code", "-1");
        // 截取：若原串长度 > 150 则取前 100 字符再使用
        if (message != null && message.length() > 150) {
            message = message.substring(0, 100);
        }
        result.put("messgae", TextUtils.isEmpty(message) ? "" : message);
        JSONObject jo = new JSONObject(result);
        if (data != null) {
            try {
                JSONObject js = new JSONObject(data);
                jo.putOpt("data", js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo.toString();
    }

    /**
     * Both values end up as JSON strings; the one-argument overload sends an empty extendedField.
     */
    public static String buildTradeJson(String tradeNum, String extendedField) {
        HashMap<String, String> data = new HashMap<>();
        data.put("tradeNum", tradeNum);
        data.put("extendedField", extendedField);
        return new JSONObject(data).toString();
    }

    public static String buildTradeJson(String tradeNum) {
        return buildTradeJson(tradeNum, "");
    }
}

/*
 * Builds the JSON strings the SDK hands to callbacks: success carries code "0" and errors carry
 * code "-1", both as strings, plus a msg that is empty when none is given.
 */
package com.norronix.hzauthsdk.all;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ResultJson {
    /**
     * When a jsonObject is given, that object itself is modified, so its own code and msg are
     * overwritten. A msg longer than 150 characters is cut to its first 100; one of 120 is kept
     * whole.
     */
    public static String successResponse(String msg, JSONObject jsonObject) {
        if (jsonObject == null) {
            HashMap<String, String> fields = new HashMap<>();
            fields.put("code", "0");
            if (msg != null && msg.length() > 150) {
                msg = msg.substring(0, 100);
            }
            fields.put("msg", TextUtils.isEmpty(msg) ? "" : msg);
            jsonObject = new JSONObject(fields);
        } else {
            try {
                jsonObject.put("code", "0");
                if (msg != null && msg.length() > 150) {
                    msg = msg.substring(0, 100);
                }
                jsonObject.put("msg", TextUtils.isEmpty(msg) ? "" : msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public static String successResponse(String msg) {
        return successResponse(msg, null);
    }

    public static String errorResponse(String msg) {
        return buildResponse(msg, null, true);
    }

    /**
     * With nestData true the map goes under a "data" key. With false the map is merged into the
     * top level after code and msg, so map keys named code or msg replace them. errorResponse
     * passes no map.
     */
    public static String buildResponse(String msg, HashMap<String, String> map, boolean nestData) {
        JSONObject jsonObject;
        HashMap<String, String> fields = new HashMap<>();
        fields.put("code", "-1");
        if (msg != null && msg.length() > 150) {
            msg = msg.substring(0, 100);
        }
        fields.put("msg", TextUtils.isEmpty(msg) ? "" : msg);
        if (nestData) {
            jsonObject = new JSONObject(fields);
            if (map != null) {
                try {
                    jsonObject.putOpt("data", new JSONObject(map));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (map != null) {
                fields.putAll(map);
            }
            jsonObject = new JSONObject(fields);
        }
        return jsonObject.toString();
    }
}

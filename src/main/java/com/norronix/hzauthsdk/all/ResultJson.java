package com.norronix.hzauthsdk.all;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ResultJson {
    public static String successResponse(String msg, JSONObject jsonObject) {
        if (jsonObject == null) {
            HashMap hashMap = new HashMap();
            hashMap.put("code", "0");
            if (msg != null && msg.length() > 150) {
                msg = msg.substring(0, 100);
            }
            hashMap.put("msg", TextUtils.isEmpty(msg) ? "" : msg);
            jsonObject = new JSONObject(hashMap);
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

    public static String successResponse(String body) {
        return successResponse(body, null);
    }

    public static String errorResponse(String msg) {
        return buildResponse(msg, null, true);
    }

    public static String buildResponse(String msg, HashMap<String, String> map, boolean z) {
        JSONObject jSONObject;
        HashMap hashMap = new HashMap();
        hashMap.put("code", "-1");
        if (msg != null && msg.length() > 150) {
            msg = msg.substring(0, 100);
        }
        hashMap.put("msg", TextUtils.isEmpty(msg) ? "" : msg);
        if (z) {
            jSONObject = new JSONObject(hashMap);
            if (map != null) {
                try {
                    jSONObject.putOpt("data", new JSONObject(map));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (map != null) {
                hashMap.putAll(map);
            }
            jSONObject = new JSONObject(hashMap);
        }
        return jSONObject.toString();
    }
}

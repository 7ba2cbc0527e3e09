/*
 * Records usage events as JSON. Click and article events go into the shared
 * Utils.clickBQ_jsonarray buffer, each tagged with the current Utils.logId. Login and logout
 * events are sent at once on background threads. loginMd has to run first: its POST response
 * becomes Utils.logId, which later buffered records and logoutMd rely on, and logoutMd sends
 * nothing while logId is empty. clickMdCommit uploads the buffer and schedules the caller's
 * Handler message, also after a failed upload, so the caller keeps a periodic cycle going by
 * calling it again each time that message arrives. Every request URL starts from the value stored
 * in SPUtils under the coverUrl key.
 */
package com.belvalin.android.healthcity_wonders.md;

import android.os.Handler;
import android.text.TextUtils;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.util.maidian.FormatDate;
import com.belvalin.android.healthcity_wonders.util.maidian.NetHttp;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.SPUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MdUtil {
    /**
     * 点击埋点
     */
    public static void clickCount(String bqName) {
        try {
            JSONObject jsonObject = new JSONObject();
            // If login has not finished, logId may still be unset; with org.json a null value
            // removes the key instead of storing it.
            jsonObject.put("logId", Utils.logId);
            jsonObject.put("bqName", bqName);
            jsonObject.put("type", "click");
            jsonObject.put("logTime", FormatDate.nDaysSecondtoday(0));
            // Only appends to the shared buffer; nothing is sent until clickMdCommit uploads and
            // replaces the array.
            Utils.clickBQ_jsonarray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录埋点
     */
    public static void loginMd() {
        LogUtil.i("loginMd====", "loginMd");
        try {
            // Declared final so the anonymous Runnable below can capture it.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "login");
            jsonObject.put("os", "Android");
            jsonObject.put("osVersion", Utils.getRelease());
            jsonObject.put("ManufacturerVersion", Utils.getManufacturer() + "/" + Utils.getModel());
            jsonObject.put("versionName", Utils.getVersionName(AppApplication.getContextObject()));
            jsonObject.put("area", "德清");
            jsonObject.put("ssxt", "健康城市");
            jsonObject.put("ua", Utils.userAgent);
            // If no coverUrl was stored, the empty default leaves only the relative path in the
            // URL built next.
            final String mdUrl = (String)SPUtils.get(AppApplication.getContextObject(), AppApplication.getContextObject().getResources().getString(R.string.coverUrl), "");
            LogUtil.i("mdUrl==", mdUrl);
            final String loginMdUrl = mdUrl + "/recordLog/recordLoginData";
            LogUtil.i("loginmdurl", loginMdUrl);
            //登录埋点 网络请求信息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on its own thread because it is a blocking network call; the JSON is
                    // URL-encoded into a single form field, loginData.
                    final String loginJson = NetHttp.executeHttpPost(loginMdUrl, "loginData=" + Utils.toURLEncoded(jsonObject.toString()));
                    // The raw response text becomes the session id. It is written from this worker
                    // thread, so code that runs right after loginMd may still see the previous
                    // logId.
                    Utils.logId = loginJson;
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出埋点
     */
    public static void logoutMd() {
        LogUtil.i("loginoutmd===");
        // Without a logId from a completed login there is no session to close, so nothing is sent.
        if (!TextUtils.isEmpty(Utils.logId)) {
            //退出埋点
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("logId", Utils.logId);
                        jsonObject.put("type", "loginOut");
                        // Unlike login and click uploads, this request goes to the bare coverUrl
                        // with no recordLog path appended.
                        String logoutMdUrl = (String)SPUtils.get(AppApplication.getContextObject(), AppApplication.getContextObject().getResources().getString(R.string.coverUrl), "");
                        NetHttp.executeHttpGet(logoutMdUrl + "?logData=" + Utils.toURLEncoded(jsonObject.toString()));
                        LogUtil.i("退出埋点成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Same buffering as clickCount, but records type "article" and logs the tag name first.
     */
    public static void articleClickCount(String bqName) {
        LogUtil.i("articleClickCount=========", bqName);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("logId", Utils.logId);
            jsonObject.put("bqName", bqName);
            jsonObject.put("type", "article");
            jsonObject.put("logTime", FormatDate.nDaysSecondtoday(0));
            Utils.clickBQ_jsonarray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads buffered events when there are any and a logId exists; otherwise it only schedules
     * CLICKMDWHAT on the handler after defaultDelay milliseconds.
     */
    public static void clickMdCommit(final Handler handler, final int CLICKMDWHAT, int defaultDelay) {

        //若有点击埋点 且 logId不为空则提交
        if (Utils.clickBQ_jsonarray.length() > 0 && !TextUtils.isEmpty(Utils.logId)) {
            // Taken on the caller's thread, where clickCount appends, so the upload knows what it sent.
            final int sentCount = Utils.clickBQ_jsonarray.length();
            final String sentRecords = Utils.clickBQ_jsonarray.toString();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    int dysj;
                    // The interval is stored in seconds and converted to milliseconds; with the
                    // default 180 this gives 180 * 1000 = 180000 ms.
                    dysj = (int) SPUtils.get(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.dysj), 180) * 1000;
                    String dwUrl = (String) SPUtils.get(AppApplication.getContextObject(), AppApplication.getContextObject().getString(R.string.coverUrl), "");
                    String uploadClickMdUrl = dwUrl + "/recordLog/clickBQ";
                    // Sends the whole buffer as one URL-encoded JSON array in the recordClick form
                    // field.
                    String clickBQ_result = NetHttp.executeHttpPost(uploadClickMdUrl, "recordClick=" + Utils.toURLEncoded(sentRecords));
                    try {
                        // Only a JSON reply with state true counts as success. A false state, or a
                        // reply that fails to parse, keeps the buffer for the next attempt.
                        if (new JSONObject(clickBQ_result).optBoolean("state")) {
                            // Drops only the uploaded records, on the caller's thread; records
                            // clicked during the upload stay for the next one.
                            handler.post(() -> {
                                JSONArray unsent = new JSONArray();
                                for (int i = sentCount; i < Utils.clickBQ_jsonarray.length(); i++) {
                                    unsent.put(Utils.clickBQ_jsonarray.opt(i));
                                }
                                Utils.clickBQ_jsonarray = unsent;
                                LogUtil.i("清除clickMdCommit", Utils.clickBQ_jsonarray.length() + "");
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Whatever the answer, the next attempt waits the stored interval, not
                    // defaultDelay.
                    handler.sendEmptyMessageDelayed(CLICKMDWHAT, dysj);
                }
            });
            executorService.shutdown();
        } else {
            LogUtil.i("dysj", "" + defaultDelay);
            // Nothing to send yet, so the caller's message is scheduled after defaultDelay to
            // check again later.
            handler.sendEmptyMessageDelayed(CLICKMDWHAT, defaultDelay);
        }
    }
}

/*
 * Provides fixed sample values for the payment parameter builders, held in public static fields
 * that any code can reassign. The date, time and identifier values come from the methods, which
 * format the current time on every call; so separate calls can straddle a second or day boundary
 * and disagree.
 */
package com.belvalin.android.healthcity_wonders.entity;

import com.belvalin.android.healthcity_wonders.HtmlUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 测试用的缴费参数（样例数据）；日期、预约码、就诊时间、支付时间和订单号每次调用时生成
 */
public class TestArgs {
    public static String account = "13000000001";
    public static String cardNum = "A00000001";
    public static String certNum = "330521199001010011";
    public static String cbd = "330521";
    public static String cbdName = "德清县";
    public static String district = "330521";
    public static String source = "jkcs";
    public static String hospitalID = "H0001";
    public static String hospitalName = "德清县人民医院";
    public static String lyInfo = "挂号";
    public static String mrn = "MRN0001";
    public static String name = "测试用户";
    public static String phoneNum = "13000000001";
    public static String total = "0.01";
    /**
     * Computed once when the class is initialised, so a later change to HtmlUrl.hostIp does not
     * update it.
     */
    public static String notify_url = HtmlUrl.hostIp + HtmlUrl.homePath;
    public static String extendedField = "test";

    public static String cftype = "1";
    public static String cusName = "德清县人民医院";
    public static String docCode = "D0001";
    public static String docName = "张医生";
    public static String fee = "0.01";
    public static String num = "1";
    public static String pbCode = "PB001";
    public static String seqNum = "1";
    public static String timePart = "上午";
    public static String ybLevel = "1";
    public static String zfbl = "1.00";
    public static String zffee = "0.01";

    public static String date() {
        return now("yyyy-MM-dd");
    }

    /**
     * "YY" followed by a 17-digit timestamp down to the millisecond, so two calls in the same
     * millisecond return the same value.
     */
    public static String preid() {
        return "YY" + now("yyyyMMddHHmmssSSS");
    }

    public static String visitTime() {
        return now("HH:mm");
    }

    /**
     * Fourteen digits with no separators, for example year, month, day, hour, minute and second
     * run together.
     */
    public static String comTime() {
        return now("yyyyMMddHHmmss");
    }

    /**
     * Same shape as preid but with the "DQ" prefix, so it shares the same-millisecond collision.
     */
    public static String idSettlement() {
        return "DQ" + now("yyyyMMddHHmmssSSS");
    }

    /**
     * Creates a new SimpleDateFormat on every call, so no instance of that non-thread-safe class
     * is shared. Locale.CHINA affects only names; the device's default time zone still applies.
     */
    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}

/*
 * Holds the web page addresses the app opens. Each address is hostIp, taken from BuildConfig, plus
 * a path, and is concatenated once when the class initialises. setHostIp later rewrites the
 * scheme-and-host prefix of every public non-final String field by reflection. Final constants,
 * such as API_BASE_URL and the two path constants, never change.
 */
package com.belvalin.android.healthcity_wonders;

public class HtmlUrl {
    public enum CHANNAL {
        /* 烟台 */
        yantai,
        /* 德清 */
        deqing,
        /* 东营 */
        dongying,
        /* 默认 未定义类型 */
        city,
        /* 新城区 */
        newcity,
        /* 德阳 */
        deyang,
        /* 大兴 */
        daxing,
        /* 云南 */
        yunnan,
        /* 调试 */
        debug
    }

    /**
     * Final, so setHostIp leaves this base address untouched.
     */
    public static final String
            API_BASE_URL = "http://203.0.113.10:29002";


    public static final String REGISTER_PATH = "/html/gzd/register.html";
    public static final String FORGET_PWD_PATH = "/html/gzd/forgetPwd.html";

    /**
     * Static fields initialise in textual order, so hostIp must stay above the URLs built from it;
     * declared below them, it would still be null and loginUrl would start with "null".
     */
    public static String hostIp = BuildConfig.HOST_IP;
    public static String loginPath = "/html/gzd/login/login.html";
    public static String homePath = "/html/gzd/index.html";
    public static String treatPath = "/html/adapter/yygh/allHosList.html";
    public static String healthPath = "/html/gzd/measurement.html";
    public static String tzPath = "/html/gzd/measurement/selfTest/selfTest_mobile.html";
    public static String personPath = "/html/gzd/selfCenter.html";
    /**
     * Each URL is concatenated once; assigning hostIp later does not update these fields, only
     * setHostIp does.
     */
    public static String loginUrl = hostIp + loginPath;
    public static String homeUrl = hostIp + homePath;
    public static String treatUrl = hostIp + treatPath;
    public static String healthUrl = hostIp + healthPath;
    public static String tzUrl = hostIp + tzPath;
    public static String personUrl = hostIp + personPath;

    public static String FORGET_PWD_URL = hostIp + FORGET_PWD_PATH;
    public static String REGISTER_URL = hostIp + REGISTER_PATH;

    /**
     * Enum toString returns the constant's name, so the array holds strings such as "newcity".
     */
    public static String[] TZFragment = new String[]{CHANNAL.newcity.toString(),CHANNAL.deyang.toString()
            ,CHANNAL.daxing.toString() ,CHANNAL.yunnan.toString()};

    /** 首页地址汇总 */
    //搜索
    public static String NATIVE_HOME_SEARCH = hostIp + "/html/gzd/common/search/searchInput.html";
    //预约挂号
    public static String NATIVE_HOME_YYGH = hostIp + "/html/adapter/yygh/yygh.html";
    //在线缴费
    public static String NATIVE_HOME_ZXJF = hostIp  + "/html/gzd/pay/onlinePay.html";
    //报告查询
    public static String NATIVE_HOME_BGCX1 = hostIp  + "/html/gzd/jyjc/jyjc.html?all=all";
    //在线住院
    public static String NATIVE_HOME_ZXZX = hostIp + "/html/gzd/HospitalPayment/treatmentPay/czzyjf.html";
    //家庭医生
    public static String NATIVE_HOME_JTYS = hostIp + "/html/adapter/qyfw/qyfw.html";
    //个人档案
    public static String NATIVE_HOME_GRDA = hostIp + "/html/jkda/smrz/mztk.html";
    //家庭介绍
    public static String NATIVE_HOME_JTJS = hostIp + "/html/gzd/jtjs/jtjs.html";
    //附近药店
    public static String NATIVE_HOME_FJYY = hostIp + "/html/gzd/measurement/drugStore.html";

    /** 度量页面地址汇总 */
    //体质测量
    public static String NATIVE_HOME_TZCL = hostIp + "/html/gzd/measurement/selfTest/selfTest_mobile.html";
    //疾病自测
    public static String NATIVE_HOME_JBZC = hostIp + "/html/gzd/personal/diseaseTest.html";
    //附近药店
    public static String NATIVE_HOME_FJYD = hostIp + "/html/gzd/measurement/drugStore.html";

    /** 健康中心 */
    public static String NATIVE_HOME_JKZX = hostIp + "/html/gzd/jkzx/jkzx-sy.html?jkzx=jkzx";
    /**
     * Ends at "id=", so callers append the notice id.
     */
    public static String NATIVE_HOME_NOTICE_DETAIL = hostIp + "/html/gzd/jkzx/jkzx-content.html?id=";

    /** 服务器设置（R.string.serverurl）生效：以上各网页地址换到host上 */
    public static void setHostIp(String host) {
        try {
            for (java.lang.reflect.Field f : HtmlUrl.class.getFields()) {
                if (f.getType() == String.class && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    // host is used as a replacement string, so any '$' or backslash in it is read
                    // by replaceFirst as a group reference or escape.
                    f.set(null, ((String) f.get(null)).replaceFirst("^https?://[^/]+", host));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

}

/*
 * Builds NEWVERSION from the names of four HtmlUrl.CHANNAL constants, and declares its own CHANNAL
 * enum with the same constants in the same order.
 */
package com.belvalin.android.healthcity_wonders;

public class ChannalContants {
    public static String[] NEWVERSION = new String[]{HtmlUrl.CHANNAL.newcity.toString(),HtmlUrl.CHANNAL.deyang.toString()
            ,HtmlUrl.CHANNAL.daxing.toString() ,HtmlUrl.CHANNAL.yunnan.toString()};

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
}

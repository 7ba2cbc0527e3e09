package com.belvalin.android.healthcity_wonders.cons;

/**
 * 描述: 意图名称
 */

public class IntentName {

    /*
     * 注意：NATIVE_HOME_XXX开头的意图名称是nativeHome原生中心界面使用，不要拿去做其他事情
     */

    /**
     * 加载的链接,比如在第一个页面点击"预约挂号"之后进入的链接
     */
    public static final String URL = "url";
    /**
     * 原生中心界面的链接（用于如果是在别的界面启动nativeHome）
     * 比如在点击消息中心的item时，可能就要传过来一个链接，让我们去拼接后请求
     */
    public static final String NATIVE_HOME_URL = "native_home_url";

    /**
     * 原生中心界面的名称
     */
    public static final String NATIVE_HOME_NAME = "native_home_name";

    /**
     * 是否注销登录
     */
    public static final String IS_LOGOUT = "isLogout";
}

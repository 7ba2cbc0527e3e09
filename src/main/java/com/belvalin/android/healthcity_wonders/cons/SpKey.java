package com.belvalin.android.healthcity_wonders.cons;

/**
 * 描述: SharedPreferences key
 */

public class SpKey {

    /**
     * 用户名
     */
    public static final String USER_NAME = "userName";
    /**
     * 密码
     */
    public static final String PASSWORD = "password";
    /**
     * 请求服务器地址
     */
    public static final String SERVER_URL = "serverUrl";
    /**
     * 服务器cookie
     */
    public static final String COOKIE = "cookie";

    /**
     * 是否保存密码
     */
    public static final String IS_SAVE_PASS = "isSavePass";
    /**
     * 是否自动登录
     */
    public static final String IS_AUTO_LOGIN = "isAutoLogin";
    /**
     * 分享携带图片的url
     */
    public static final String COVER_URL = "cover_url";
    /**
     * 环信登录的用户名
     */
    public static final String EASE_USER_NAME = "easeUserName";
    /**
     * 环信登录的密码
     */
    public static final String EASE_PASSWORD = "easePassword";
    /**
     * 环信登录的昵称
     */
    public static final String EASE_NICK_NAME = "easeNickname";
    /**
     * 环信登录的头像
     */
    public static final String EASE_PHOTO = "easePhoto";
    /**
     * 环信是否登录成功
     */
    public static final String IS_LOGIN_HX = "isLoginHx";

    /**
     * 德清惠生活对应的DYSJ信息
     */
    public static final String DYSJ = "dysj";
}

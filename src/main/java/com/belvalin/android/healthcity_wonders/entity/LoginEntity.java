package com.belvalin.android.healthcity_wonders.entity;

/**
 * 登录接口的返回：state 为 true 表示登录成功
 */
public class LoginEntity {
    private boolean state;

    public boolean isState() {
        return state;
    }
}

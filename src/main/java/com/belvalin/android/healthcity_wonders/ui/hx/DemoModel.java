/*
 * Maps chat usernames to nicknames in a private preference file named hx_contacts. saveContact
 * writes an entry and getNickname reads it back.
 */
package com.belvalin.android.healthcity_wonders.ui.hx;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 聊天联系人：用户名对应的昵称，存在自己的偏好文件里，进程结束后仍在
 */
public class DemoModel {
    private final SharedPreferences contacts;

    public DemoModel(Context context) {
        // Every DemoModel opened on the same file sees the same entries, so separate screens can
        // each create their own instance.
        contacts = context.getSharedPreferences("hx_contacts", Context.MODE_PRIVATE);
    }

    public void saveContact(EaseUser user) {
        // apply writes asynchronously; saving the same username again replaces the old nickname.
        contacts.edit().putString(user.getUsername(), user.getNickname()).apply();
    }

    /**
     * 联系人的昵称；没有保存过的用户显示用户名
     */
    public String getNickname(String username) {
        return contacts.getString(username, username);
    }
}

// Stand-in for EaseUI's EaseUser (com.hyphenate.easeui.domain): a chat contact, its chat user
// name and nickname.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

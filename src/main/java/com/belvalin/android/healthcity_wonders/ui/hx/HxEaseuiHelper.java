/*
 * Process-wide singleton that guards the chat client's initialisation with a flag, so repeated
 * init calls reach EMClient only once.
 */
package com.belvalin.android.healthcity_wonders.ui.hx;

import android.content.Context;

import com.hyphenate.chat.EMClient;

/**
 * 环信初始化：每个进程只初始化一次聊天客户端
 */
public class HxEaseuiHelper {
    private static final HxEaseuiHelper INSTANCE = new HxEaseuiHelper();
    /**
     * A plain field with no locking, so init is expected to be called from a single thread.
     */
    private boolean inited;

    public static HxEaseuiHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (inited) {
            return;
        }
        EMClient.getInstance().init(context);
        // Set only after the init call returns, so if that call throws, the next init tries again.
        inited = true;
    }
}

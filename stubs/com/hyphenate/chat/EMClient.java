// Stand-in for the Hyphenate chat client's EMClient (com.hyphenate.chat), a chat and sign-in
// cloud with Android-only native libraries: accounts, the signed-in session and the messages live
// in this process's memory. An account is opened by its first login (the app's server hands out
// the chat accounts); later logins must give the same password. Login answers come on the main
// thread after login() returns, as a network answer would.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private Handler handler;
    String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        handler.post(() -> {
            String known = accounts.get(userName);
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                callback.onError(101, "user name or password is empty");
            } else if (known != null && !known.equals(password)) {
                callback.onError(202, "invalid user name or password");
            } else {
                accounts.put(userName, password);
                currentUser = userName;
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}

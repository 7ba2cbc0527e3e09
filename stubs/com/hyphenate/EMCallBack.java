// Stand-in for the Hyphenate chat client's EMCallBack (com.hyphenate): the answer to a login.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}

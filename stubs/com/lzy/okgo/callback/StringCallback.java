/*
 * Stand-in for OkGo's StringCallback (com.lzy.okgo.callback): receives a request's answer as text
 * on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    /** no answer, or an answer that is not 2xx */
    public void onError(Response<String> response) {
    }
}

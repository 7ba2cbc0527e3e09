/*
 * Builds app-compat alert dialogs: createAlertDialog sets a message, a title and a single positive
 * button, and returns the builder unshown, so the caller must call show().
 */
package com.norronix.hzauthsdk.all;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class DialogFactory {
    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder createAlertDialog(Context context, String msg, String btnName, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(btnName, listener);
        builder.setTitle("");
        return builder;
    }
}

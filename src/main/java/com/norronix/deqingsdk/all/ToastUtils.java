/*
 * Shows short toasts through one shared Toast, created on first use and afterwards only given new
 * text, and logs each message as an error; any exception is silently swallowed.
 */
package com.norronix.deqingsdk.all;

import android.content.Context;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

public class ToastUtils {
    private static Toast toast, lastToast;

    public static void show(Context context, String text) {
        try {
            if (toast == null)
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            else
                toast.setText(text);
            Logger.e(text);
            toast.show();
        } catch (Exception e) {
        }
    }

}

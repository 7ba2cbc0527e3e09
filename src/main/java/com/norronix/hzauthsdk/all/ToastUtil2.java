/*
 * Shows short toasts through one cached Toast, created with the first context given and then only
 * updated with new text. Each text is also logged, and any exception is swallowed.
 */
package com.norronix.hzauthsdk.all;

import android.content.Context;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

public class ToastUtil2 {
    private static Toast sToast;
    private static Toast sToast1;

    public static void showToast(Context context, String text) {
        try {
            if (sToast == null) {
                sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                sToast.setText(text);
            }
            Logger.e(text);
            sToast.show();
        } catch (Exception e) {
        }
    }
}

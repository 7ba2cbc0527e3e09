package com.norronix.deqingsdk.all;

import android.content.Context;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

public class ToastUtils {
    private static Toast toast, lastToast;

    public static void show(Context context, String str) {
        try {
            if (toast == null)
                toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            else
                toast.setText(str);
            Logger.e(str);
            toast.show();
        } catch (Exception e) {
        }
    }

}

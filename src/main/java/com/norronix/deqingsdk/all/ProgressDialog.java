/*
 * Keeps a single process-wide progress dialog. showProgress creates one non-cancelable instance on
 * the given activity's fragment manager unless one is already held, and dismissProgress dismisses
 * it and clears the static reference so the next show builds a new one; so does the dialog's own
 * destruction with its activity. The dialog is a wrap-content window that outside touches don't
 * close.
 */
package com.norronix.deqingsdk.all;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.norronix.deqingsdk.R;

@SuppressLint("ValidFragment")
public class ProgressDialog extends DialogFragment {

    /**
     * Non-null from the first show until dismissProgress or the dialog's destruction; it is shared
     * across all activities.
     */
    private static ProgressDialog instance;

    /**
     * 创建对话框
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomProgressDialog_hz);
        // 设置对话框布局
        dialog.setContentView(R.layout.customprogressdialog_sdk_dq);
        // Together with setCancelable(false) in showProgress, neither outside taps nor back close
        // the dialog, so only dismissProgress does.
        dialog.setCanceledOnTouchOutside(false);
        // 设置窗口大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 宿主Activity销毁时一并清掉，别的Activity才能再显示
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 显示进度框
     */
    public static void showProgress(Activity act) {
        // Requests for a null or finishing activity are ignored, so no dialog is attached to a
        // dying window.
        if (null != act && !act.isFinishing()) {
            if (instance == null) {
                // Double-checked creation, so concurrent callers still produce only one instance.
                synchronized (ProgressDialog.class) {
                    if (instance == null) {
                        instance = new ProgressDialog();
                        instance.setCancelable(false);
                        instance.show(act.getFragmentManager(), "pro");
                    }
                }
            } else {
                // A repeat request adds no second dialog; it only calls onResume on the existing
                // fragment.
                instance.onResume();
            }
        }
    }

    /**
     * 隐藏进度框
     */
    public static void dismissProgress() {
        if (instance != null) {
            instance.dismiss();
            // Clearing the reference lets the next showProgress create a fresh dialog.
            instance = null;
        }
    }
}

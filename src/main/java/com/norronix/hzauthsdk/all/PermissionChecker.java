package com.norronix.hzauthsdk.all;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

public class PermissionChecker {
    private Activity activity;

    protected boolean checkPermissions() {
        int checkSelfPermission = ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA");
        boolean z = true;
        boolean z2 = checkSelfPermission == 0;
        boolean z3 = ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        if (!z2 || !z3) {
            showMessageDialog("需要相机和读写存储的权限,请前往打开!");
        }
        if (!z2 || !z3) {
            z = false;
        }
        return z;
    }

    PermissionChecker(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    protected void showMessageDialog(String str) {
        DialogFactory.createAlertDialog(this.activity, str, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SettingsOpener.openSettings(PermissionChecker.this.activity);
            }
        }).show().setCancelable(false);
    }
}

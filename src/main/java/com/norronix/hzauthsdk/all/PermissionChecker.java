/*
 * Checks the camera and external-storage write permissions for one Activity. When either is
 * missing it shows a dialog whose button opens settings through SettingsOpener, and
 * checkPermissions returns false. It returns true only when both are granted, and it never
 * requests them itself.
 */
package com.norronix.hzauthsdk.all;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

public class PermissionChecker {
    private Activity activity;

    protected boolean checkPermissions() {
        boolean cameraGranted = ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        boolean granted = true;
        boolean storageGranted = ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        if (!cameraGranted || !storageGranted) {
            showMessageDialog("需要相机和读写存储的权限,请前往打开!");
        }
        if (!cameraGranted || !storageGranted) {
            granted = false;
        }
        return granted;
    }

    PermissionChecker(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    /**
     * setCancelable(false) is applied to the already shown dialog, so back presses and outside
     * touches cannot dismiss it.
     */
    protected void showMessageDialog(String message) {
        DialogFactory.createAlertDialog(this.activity, message, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                SettingsOpener.openSettings(PermissionChecker.this.activity);
            }
        }).show().setCancelable(false);
    }
}

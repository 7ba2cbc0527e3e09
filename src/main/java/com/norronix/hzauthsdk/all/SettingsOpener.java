/*
 * Opens the system app-details settings page for this package, where the user can grant
 * permissions that were denied earlier.
 */
package com.norronix.hzauthsdk.all;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class SettingsOpener {
    // 打开本应用的详情设置页, 用户在那里开启权限
    static void openSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}

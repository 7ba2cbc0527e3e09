/*
 * Stand-in for the EasyPermissions library's AppSettingsDialog: after a permanent denial, a
 * dialog that sends the user to this app's details page in the system settings, started for
 * result DEFAULT_SETTINGS_REQ_CODE from the fragment that showed it.
 */
package pub.devrel.easypermissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Fragment mHost;

    private AppSettingsDialog(Fragment host) {
        mHost = host;
    }

    public void show() {
        new AlertDialog.Builder(mHost.getActivity())
                .setTitle("需要权限")
                .setMessage("此功能需要的权限已被拒绝，请在设置中打开。")
                .setPositiveButton("去设置", (dialog, which) -> mHost.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mHost.getActivity().getPackageName(), null)),
                        DEFAULT_SETTINGS_REQ_CODE))
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private final Fragment mHost;

        public Builder(Fragment host) {
            mHost = host;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(mHost);
        }
    }
}

/*
 * Stand-in for the EasyPermissions library: runtime permissions on the support library.
 * hasPermissions checks them all (ContextCompat); requestPermissions asks through the support
 * Fragment or the activity, first showing the rationale in a dialog where the system says one is
 * due (cancelling it counts as a denial); onRequestPermissionsResult splits the answer into the
 * granted and the denied lists for the PermissionCallbacks; a permission is permanently denied
 * when the system no longer offers a rationale for it ("don't ask again").
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        boolean explain = false;
        for (String perm : perms) explain |= host.shouldShowRequestPermissionRationale(perm);
        ask(host.getActivity(), host, rationale, requestCode, perms, explain, () -> host.requestPermissions(perms, requestCode));
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        boolean explain = false;
        for (String perm : perms) explain |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        ask(host, host, rationale, requestCode, perms, explain, () -> ActivityCompat.requestPermissions(host, perms, requestCode));
    }

    private static void ask(Context context, Object host, String rationale, int requestCode, String[] perms,
                            boolean explain, Runnable request) {
        if (!explain) {
            request.run();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> request.run())
                .setNegativeButton("取消", (dialog, which) -> {
                    if (host instanceof PermissionCallbacks) {
                        ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                    }
                })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
    }

    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
        for (String perm : perms) {
            if (!host.shouldShowRequestPermissionRationale(perm)) return true;
        }
        return false;
    }
}

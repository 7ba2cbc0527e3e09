/*
 * Runs the motion liveness check for a BaseWebviewFragment instead of for MotionMainActivity.
 * startMotion either requests any missing storage or camera permission through that fragment with
 * BaseWebviewFragment.MOTIONCODE, or starts the liveness activity at once. startLivenessActivity
 * builds the same extras as BottomButtonFragment but launches through the fragment, so the result
 * reaches that fragment. showErrorMessage maps a returned message code to localized text for the
 * caller to display.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sensetime.library.liveness.liveness.LivenessCode;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.liveness.LivenessActivity;

import java.util.ArrayList;
import java.util.List;

public class MotionUtil {

    public static void startMotion(Activity context, BaseWebviewFragment baseWebviewFragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            // Collects only the missing permissions; null afterwards means both are already held.
            List<String> perm = null;
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                perm = new ArrayList<String>();
                perm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (perm == null) {
                    perm = new ArrayList<String>();
                }
                perm.add(Manifest.permission.CAMERA);
            }
            if (perm == null) {
                startLivenessActivity(context, baseWebviewFragment);

            } else {
                String[] ps = new String[perm.size()];
                perm.toArray(ps);
                // In this branch nothing is started; the user's answer is delivered to the
                // fragment's onRequestPermissionsResult with MOTIONCODE.
                baseWebviewFragment.requestPermissions(ps, BaseWebviewFragment.MOTIONCODE);
            }
        } else {
            startLivenessActivity(context, baseWebviewFragment);
        }
    }

    public static void startLivenessActivity(Activity activity, BaseWebviewFragment baseWebviewFragment) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Voice prompts default to on when NOTICE was never saved.
        boolean voice = sp.getBoolean(Constants.NOTICE, true);
        Intent intent = new Intent(activity, LivenessActivity.class);
        // Extras use the same keys and sources as BottomButtonFragment.startLivenessActivity.
        intent.putExtra("extra_difficulty", Settings.INSTANCE.getDifficulty(activity.getApplicationContext()));
        intent.putExtra("extra_voice", voice);
        intent.putExtra("extra_sequences", Settings.INSTANCE.getSequencesInt(activity.getApplicationContext()));
        // Starting from the fragment, with request code 0, routes the result to the fragment's
        // onActivityResult rather than the activity's.
        baseWebviewFragment.startActivityForResult(intent, 0);
    }

    public static String showErrorMessage(Context context, String message) {
        // An empty string is returned both for a null or empty message and for any code not in the
        // table, so callers cannot tell the two cases apart.
        String result = "";
        if (TextUtils.isEmpty(message)) {
            return result;
        }
        int messageId = -1;
        if ("MESSAGE_CANCELED".equals(message)) {
            messageId = R.string.txt_error_canceled;
        } else if ("MESSAGE_ERROR_CAMERA".equals(message)) {
            messageId = R.string.txt_error_camera;
        } else if ("MESSAGE_ERROR_NO_PERMISSIONS".equals(message)) {
            messageId = R.string.txt_error_permission;
        } else if ("MESSAGE_ERROR_TIMEOUT".equals(message)) {
            messageId = R.string.txt_error_timeout;
        } else if ("MESSAGE_ACTION_OVER".equals(message)) {
            messageId = R.string.txt_error_action_over;
        } else if (LivenessCode.ERROR_MODEL_FILE_NOT_FOUND.name().equals(message)) {
            messageId = R.string.txt_error_model_not_found;
        } else if (LivenessCode.ERROR_LICENSE_FILE_NOT_FOUND.name().equals(message)) {
            messageId = R.string.txt_error_license_not_found;
        } else if (LivenessCode.ERROR_CHECK_CONFIG_FAIL.name().equals(message)) {
            messageId = R.string.txt_error_config;
        } else if (LivenessCode.ERROR_CHECK_LICENSE_FAIL.name().equals(message)) {
            messageId = R.string.txt_error_license;
        } else if (LivenessCode.ERROR_CHECK_MODEL_FAIL.name().equals(message)) {
            messageId = R.string.txt_error_model;
        } else if (LivenessCode.ERROR_LICENSE_EXPIRE.name().equals(message)) {
            messageId = R.string.txt_error_license_expire;
        } else if (LivenessCode.ERROR_LICENSE_PACKAGE_NAME_MISMATCH.name().equals(message)) {
            messageId = R.string.txt_error_license_package_name;
        } else if (LivenessCode.ERROR_WRONG_STATE.name().equals(message)) {
            messageId = R.string.txt_error_state;
        }
        // For example, ERROR_LICENSE_EXPIRE yields the txt_error_license_expire text for the
        // context's current configuration.
        if (messageId > -1) {
            result = context.getResources().getString(messageId);
        }
        return result;
    }
}

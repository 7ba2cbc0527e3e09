/*
 * Start page of the motion check, which shows why the last liveness attempt ended when it failed.
 * onResume reads the extra_message argument that MotionMainActivity copies in from the returned
 * intent. showErrorMessage then turns a known code into a localized string and reveals the error
 * view. The code table is the same as in MotionUtil.showErrorMessage, which returns the text
 * instead of showing it.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensetime.library.liveness.liveness.LivenessCode;
import com.belvalin.android.healthcity_wonders.R;

public class StartPageFragment extends BaseFragment {
    private TextView mErrorMessageView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_page, container, false);
        mErrorMessageView = (TextView) view.findViewById(R.id.txt_error);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            // Because the bundle is reused, a message from an earlier failed run stays here until
            // a later result overwrites it.
            String message = getArguments().getString("extra_message");
            showErrorMessage(message);
        }
    }

    private void showErrorMessage(String message) {
        // Null or empty means nothing to report, so the view keeps its layout state.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // -1 marks no match; known codes are literal MESSAGE_* strings or LivenessCode constant
        // names.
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
        // Unknown codes leave the view as it was, and nothing here hides it again once shown.
        if (messageId > -1) {
            mErrorMessageView.setVisibility(View.VISIBLE);
            mErrorMessageView.setText(messageId);
        }
    }
}

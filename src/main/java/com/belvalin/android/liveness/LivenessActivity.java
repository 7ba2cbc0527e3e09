/*
 * Runs a motion liveness check and reports the outcome to the starting activity through its
 * result. onCreate first requires the camera permission. It then passes the intent's difficulty,
 * voice flag and action sequence to MotionLivenessApi and waits for its callback. The callback and
 * the back key both end the screen, and the back key counts as a cancel. Every failure path goes
 * through finishWithError, so on failure callers see result code 1 with an extra_message string.
 */
package com.belvalin.android.liveness;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.sensetime.library.liveness.liveness.LivenessCode;
import com.sensetime.library.liveness.liveness.MotionLivenessApi;

/**
 * 活体检测界面：按 extra_difficulty、extra_voice、extra_sequences 启动活体SDK。
 * 成功时返回 RESULT_OK，图片在 MotionLivenessApi.getLastDetectImages()；
 * 失败时返回 1，extra_message 为 LivenessCode 名称或 MESSAGE_*（取消、无权限）
 */
public class LivenessActivity extends Activity {
    /**
     * Kept apart from RESULT_OK (-1) and RESULT_CANCELED (0), so a reported failure can be told
     * apart from both standard codes.
     */
    private static final int RESULT_FAILED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check cannot run without the camera, so the screen ends at once, and the return
        // keeps start from being called.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            finishWithError("MESSAGE_ERROR_NO_PERMISSIONS");
            return;
        }
        Intent intent = getIntent();
        // When the extras are absent, difficulty defaults to 256 and voice to on. The sequence
        // array has no default and is passed as read, so it is null when the extra is missing.
        MotionLivenessApi.getInstance().start(this, intent.getIntExtra("extra_difficulty", 256),
                intent.getBooleanExtra("extra_voice", true), intent.getIntArrayExtra("extra_sequences"), code -> {
                    // Only LivenessCode.OK counts as success, and any other code's enum name
                    // becomes the message.
                    if (code == LivenessCode.OK) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        finishWithError(code.name());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finishWithError("MESSAGE_CANCELED");
    }

    private void finishWithError(String message) {
        setResult(RESULT_FAILED, new Intent().putExtra("extra_message", message));
        finish();
    }
}

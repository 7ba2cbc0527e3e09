/*
 * Test screen with one button that ButterKnife wires to onViewClicked; a click starts the
 * hospitalisation payment in SDKCall with arguments from MakeArgsFactory and logs the callback
 * result. onActivityResult reads the liveness detector's images or shows its error message.
 * startMotion requests storage and camera permissions under MOTIONCODE, and
 * onRequestPermissionsResult checks the answer.
 */
package com.belvalin.android.healthcity_wonders;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronix.deqingsdk.all.SDKCall;
import com.sensetime.library.liveness.liveness.MotionLivenessApi;
import com.belvalin.android.healthcity_wonders.entity.MakeArgsFactory;
import com.belvalin.android.healthcity_wonders.util.DrawableUtil;
import com.belvalin.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTestActivity extends Activity {

    /**
     * onRequestPermissionsResult tests the literal 560, not this field, so the field and that case
     * must be changed together.
     */
    public static int MOTIONCODE = 560;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);

        // Binding runs after setContentView, because MyTestActivity_ViewBinding looks up R.id.btn
        // in the inflated view tree.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {

        SDKCall.toPayHospitalization(MyTestActivity.this, MakeArgsFactory.getHospitalArgs(), new SDKCall.CallBackListener() {
            @Override
            public void callBack(String result) {
                //响应结果
                LogUtil.i("deqing==zhuyuan", result + "===");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("===requestCode", requestCode + "");
        LogUtil.i("===resultCode", resultCode + "");
        LogUtil.i("=====r", "560");
        // The switch looks at resultCode only, so any activity returning RESULT_OK here makes the
        // code read the liveness images.
        switch (resultCode) {
            case RESULT_OK: {
                // Only the first detected image is logged, encoded as Base64; an empty list logs
                // just its size.
                List<byte[]> detectedImages = MotionLivenessApi.getInstance().getLastDetectImages();
                LogUtil.i("base64====lastDetectImages =", detectedImages.size() + "");
                if (detectedImages.size() > 0) {

                    LogUtil.i("base64====", DrawableUtil.byte2Base64String(detectedImages.get(0)));
                }
                break;
            }
            case 1: {
                // Result code 1 reads the message from data, so the returning activity must supply
                // an Intent with "extra_message".
                String errorMessage = data.getStringExtra("extra_message");
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 560: {
                // 全部授权才能检测（取消时结果为空）
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    Toast.makeText(this, R.string.txt_error_permission, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Once permissions are granted, nothing else happens here; the code starts no
                // detection.
                break;
            }
            default: {
                break;
            }
        }
    }

    public void startMotion() {
        // Below API 23, permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The list is created only when a permission is missing, so null afterwards means
            // nothing needs requesting.
            List<String> requestPermissions = null;
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions = new ArrayList<>();
                requestPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (requestPermissions == null) {
                    requestPermissions = new ArrayList<>();
                }
                requestPermissions.add(android.Manifest.permission.CAMERA);
            }

            if (requestPermissions != null) {
                String[] requestPermissionStrings = new String[requestPermissions.size()];
                requestPermissions.toArray(requestPermissionStrings);
                // The user's answer comes back later in onRequestPermissionsResult with this
                // request code.
                requestPermissions(requestPermissionStrings, MOTIONCODE);
                return;
            }
        }

    }
}

/*
 * Chooses the camera preview size whose aspect ratio best matches the screen's, and writes it into
 * the camera parameters.
 */
package com.norronix.hzauthsdk.hllivenessdetection.tools;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

public class HLCameraUtil {
    /**
     * 选宽高比最接近屏幕的预览尺寸; 比例相同时取较小的, 以减少每帧的检测量
     */
    public static void setSuitableCameraPreviewSizeWithScreenSize(Context context, Camera camera) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both ratios are long side over short side, so orientation does not matter. A 1080x2160
        // screen gives 2.0.
        float screenRatio = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.min(dm.widthPixels, dm.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - screenRatio);
            // On that screen, 1920x1080 (1.78) beats 1280x960 (1.33). Between 1280x720 and
            // 1920x1080, whose ratios are equal, the smaller 1280x720 wins.
            if (diff < bestDiff || diff == bestDiff && size.width * size.height < best.width * best.height) {
                best = size;
                bestDiff = diff;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        // getParameters returns a copy, so this call is what applies the new size.
        camera.setParameters(parameters);
    }
}

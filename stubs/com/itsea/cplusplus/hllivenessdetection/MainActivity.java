/*
 * Stand-in for the native liveness detection processor (com.itsea.cplusplus.hllivenessdetection,
 * a JNI library) that HLLivenessDetectionActivity feeds with camera frames. It works on the NV21
 * frames it is given: it measures their brightness and the movement between frames, draws the tip
 * (what to do, seconds left) into the tip bitmap, and is done once frames have come in for the
 * action time; the last frame becomes the action image (base64 JPEG).
 */
package com.itsea.cplusplus.hllivenessdetection;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class MainActivity {
    private int modelType;
    private long actionMillis;
    private long startTime = -1;
    private int frames;
    private long lumaSum;
    private long motionSum;
    private byte[] lastFrame;
    private int width;
    private int height;

    public boolean HL_InitLivenessDetectionWithParamters(int modelType, int actionTime, String subDirectory) {
        this.modelType = modelType;
        actionMillis = actionTime * 1000L;
        return true;
    }

    /**
     * One NV21 frame (width x height luma plane, then interleaved V/U); true once the action time
     * is over. back is 1 for the back camera, 0 for the front one.
     */
    public boolean HL_LivenessDectectionProc(AssetManager assets, byte[] nv21, Bitmap faceBmp, Bitmap tipBmp, int width, int height, int back) {
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        int luma = 0, motion = 0, n = width * height;
        for (int i = 0; i < n; i += 64) { // 取样
            luma += nv21[i] & 0xff;
            if (lastFrame != null) {
                motion += Math.abs((nv21[i] & 0xff) - (lastFrame[i] & 0xff));
            }
        }
        int samples = (n + 63) / 64;
        lumaSum += luma / samples;
        motionSum += motion / samples;
        frames++;
        lastFrame = nv21.clone();
        this.width = width;
        this.height = height;
        long left = actionMillis - (now - startTime);
        drawTip(tipBmp, left > 0 ? "请正对摄像头 " + (left + 999) / 1000 : "检测完成");
        return left <= 0;
    }

    private void drawTip(Bitmap tipBmp, String tip) {
        tipBmp.eraseColor(Color.TRANSPARENT);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(tipBmp).drawText(tip, tipBmp.getWidth() / 2f, tipBmp.getHeight() * 0.65f, paint);
    }

    /** 检测数据: 模式、帧数、尺寸、平均亮度与帧间变化 */
    public String HL_GetLivenessDetectionResults() {
        return "{\"modelType\":" + modelType + ",\"frames\":" + frames + ",\"width\":" + width + ",\"height\":" + height
                + ",\"luma\":" + lumaSum / Math.max(frames, 1) + ",\"motion\":" + motionSum / Math.max(frames - 1, 1) + "}";
    }

    /** 最后一帧转为 ARGB 后压成 JPEG, base64 */
    public String HL_GetActionImage() {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = lastFrame[y * width + x] & 0xff, uv = width * height + (y / 2) * width + (x & ~1);
                int v = (lastFrame[uv] & 0xff) - 128, u = (lastFrame[uv + 1] & 0xff) - 128;
                argb[y * width + x] = Color.rgb(clamp(l + 1.402f * v), clamp(l - 0.344f * u - 0.714f * v), clamp(l + 1.772f * u));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, (int) c));
    }

    public void HL_DestroyLivenessDetection() {
        startTime = -1;
        frames = 0;
        lumaSum = motionSum = 0;
        lastFrame = null;
    }
}

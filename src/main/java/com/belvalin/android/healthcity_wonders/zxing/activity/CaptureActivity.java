/*
 * Reads QR codes from the camera preview. onCreate builds a full-screen SurfaceView with a bottom
 * hint and limits the reader to QR_CODE. The camera is opened in onResume and released in onPause.
 * The preview starts only when both the camera and the surface exist: onResume starts it when
 * hasSurface is already set, and otherwise surfaceCreated does. Each preview frame is decoded, and
 * the first success returns its text as "qr_scan_result" with RESULT_OK and finishes the activity.
 */
package com.belvalin.android.healthcity_wonders.zxing.activity;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.android.healthcity_wonders.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumSet;

/**
 * 扫一扫：相机预览的每一帧交给zxing识别，识别出二维码后以"qr_scan_result"返回RESULT_OK
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * One reader serves every frame and is reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder holder;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restricting the reader to QR codes means fewer formats are tried on each frame.
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE)));
        SurfaceView surfaceView = new SurfaceView(this);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        TextView hint = new TextView(this);
        hint.setText(R.string.capture_hint);
        hint.setTextColor(Color.WHITE);
        FrameLayout root = new FrameLayout(this);
        root.addView(surfaceView);
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera is busy or access is denied. Both cases end at the toast below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, R.string.capture_no_camera, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Rotates only the on-screen preview for portrait; the frame bytes keep the sensor's
        // orientation.
        camera.setDisplayOrientation(90);
        // Frames start arriving in onPreviewFrame once the preview runs.
        camera.setPreviewCallback(this);
        // When the surface survived a pause, the preview starts here. Otherwise surfaceCreated
        // starts it later.
        if (hasSurface) startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after finish until onPause runs. They are ignored.
        if (isFinishing()) return;
        // The preview size describes the frame buffer. Its first width×height bytes are the
        // luminance plane, which is all PlanarYUVLuminanceSource reads here, over the full frame
        // and without mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decodeWithState reuses the hints set in onCreate instead of resetting them.
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", text));
            finish();
        } catch (NotFoundException e) {
            // 这一帧没有二维码，等下一帧
        } finally {
            // Runs on success and on a miss, clearing the reader's state before the next frame.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is released in onPause.
        hasSurface = false;
    }
}

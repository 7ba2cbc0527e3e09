/*
 * Drives CaptureActivity through Robolectric's shadow camera. It reads the camera the activity
 * opened and feeds it a blank NV21 preview frame, then a frame whose luminance plane carries a QR
 * code. Only the second frame should end the activity, with RESULT_OK and the code's text under
 * the "qr_scan_result" extra. Pausing should then release the camera.
 */
package com.belvalin.android.healthcity_wonders.zxing.activity;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner decodes the camera's preview frames and returns the QR code's text. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Test
    public void returnsTheTextOfTheFirstFrameWithAQrCode() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        // Read by reflection from the private field "camera", so renaming that field breaks this
        // test; the frames below are sized from this camera's preview size.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame holds width*height luminance bytes plus half as many again for chroma, so
        // a 640x480 preview would need 307200 * 3 / 2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: luminance, then chroma
        Arrays.fill(frame, (byte) 0xff);
        shadowOf(camera).invokePreviewCallback(frame); // nothing to read yet: keeps scanning
        assertFalse(activity.isFinishing());

        BitMatrix qr = new QRCodeWriter().encode("https://hc.example/doctor?id=330521", BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            // Only the luminance plane is rewritten, row by row in the preview's row-major layout:
            // dark modules become 0 and light ones 0xff, while the chroma bytes keep the 0xff from
            // the fill.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 0xff;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://hc.example/doctor?id=330521", shadowOf(activity).getResultIntent().getStringExtra("qr_scan_result"));
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}

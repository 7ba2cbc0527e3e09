/*
 * Opens an image from a URI, decodes it, and when a limit is given shrinks it until its JPEG
 * encoding fits. bitmapToBase64 uses the same compression, so the size checked here is the size of
 * the bytes that get Base64-encoded.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取与压缩：按 bitmapToBase64 的编码方式，缩小到不超过 maxKiloBytes（KB，≤0 不限）
 */
public class ImageOperation {
    /**
     * Shared by the size check and the encoding so that the two agree.
     */
    private static final int QUALITY = 80;

    public static Bitmap getBitmapFormUri(Activity ac, Uri uri, int maxKiloBytes) throws IOException {
        Bitmap bitmap;
        // The stream is closed even if decoding fails. A URI that cannot be opened throws an
        // IOException to the caller.
        try (InputStream in = ac.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream returns null for data that is not an image.
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        // A limit of 200 means 204800 bytes. Each pass scales both sides to 4/5, about 64% of the
        // area, so 1000×800 becomes 800×640 and then 640×512. The bitmap is re-encoded on every
        // check.
        while (maxKiloBytes > 0 && compress(bitmap).length > maxKiloBytes * 1024) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 4 / 5),
                    Math.max(1, bitmap.getHeight() * 4 / 5), true);
        }
        return bitmap;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return Base64.encodeToString(compress(bitmap), Base64.NO_WRAP);
    }

    private static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }
}

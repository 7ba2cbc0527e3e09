/*
 * Image helpers: write a bitmap to a JPEG file, decode a file at reduced size, and encode a bitmap
 * to JPEG bytes.
 */
package com.norronix.deqingsdk.all;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存、按尺寸缩放读取与压缩
 */
public class ImageUtil {

    /** 以 JPEG 质量 quality 保存到 path */
    public static void saveCompressed(Context context, Bitmap bitmap, String path, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // quality is the JPEG quality from 0 to 100, passed straight to Bitmap.compress.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            // The failure is reported only by a toast, and the method then returns normally.
            ToastUtils.show(context, "图片保存失败!");
        }
    }

    /** 读取图片，按 2 的幂缩小到不超过 maxWidth x maxHeight */
    public static Bitmap decodeScaled(String path, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions and no pixels, so measuring is cheap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the divided size fits. For example, 4000x3000 with limits
        // 1280x960 goes to 2000x1500, then 1000x750, so the sample is 4.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** JPEG 压缩为字节 */
    public static byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is fixed at 100, so the bytes favour fidelity over size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}

/*
 * Drawable helpers: tinting a resource with a colour resource through the application context,
 * Base64-encoding bytes, and sizing an ImageView to the screen width while keeping a bitmap's
 * aspect ratio.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvalin.android.healthcity_wonders.AppApplication;

public class DrawableUtil {

    /**
     * 给图片着色
     */
    public static Drawable tintDrawable(int drawableRes, int colorRes) {
        // mutate keeps the tint from spreading to other drawables loaded from the same resource,
        // which share state.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(AppApplication.getContextObject(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(AppApplication.getContextObject(), colorRes));
        return drawable;
    }

    public static String byte2Base64String(byte[] bytes) {
        // NO_WRAP yields a single line with no inserted line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 图片宽度铺满屏幕，高度按比例
     */
    public static void scaleImage(Activity activity, ImageView imageView, int drawableRes) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The ImageView must already have layout params, because their fields are written
        // directly.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = screenWidth;
        // Integer math with the multiplication first. A 1080 px screen and a 720×480 bitmap give
        // 1080*480/720 = 720.
        params.height = screenWidth * bitmap.getHeight() / bitmap.getWidth();
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
    }
}

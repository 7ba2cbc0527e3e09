/*
 * Image loader for the banner that has Glide load each path, of any type Glide accepts, into the
 * given view.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图片加载（Glide）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // 应用上下文，同标题栏图片：Activity里不多出Glide的fragment（页面栈按位置取网页fragment）
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }
}

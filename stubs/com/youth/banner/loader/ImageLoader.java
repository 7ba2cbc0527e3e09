/*
 * Stand-in for the Banner library's (1.x) ImageLoader: how a Banner puts one of its images (a
 * path, URL or resource id, as given to setImages) into a page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

/*
 * Resolves a picked image URI to a file path, using the media store's DATA column for content
 * URIs.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PhotoUtils {

    /**
     * 选取图片的文件路径：file:// 直接取路径，content:// 查媒体库（文档选择器的 "image:id" 按id查）
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] args = null;
        // A document id such as "image:42" splits into "image" and "42", and the last part is
        // looked up as _ID. An id with no ":" is used whole.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] doc = DocumentsContract.getDocumentId(uri).split(":");
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            args = new String[]{doc[doc.length - 1]};
        }
        // The cursor closes automatically. A null cursor or no matching row gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

/*
 * Reads one string value from the application's manifest meta-data.
 */
package com.belvalin.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data
 */
public class ManifestUtil {

    public static String getMetaDataValueByName(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Returns null when the app has no meta-data, when the name is absent or not a string,
            // and, through the catch, when the package cannot be found.
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

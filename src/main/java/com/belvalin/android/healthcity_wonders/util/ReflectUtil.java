/*
 * Finds a drawable resource id by field name on R.drawable. Any failure, such as an unknown name,
 * gives 0.
 */
package com.belvalin.android.healthcity_wonders.util;

import com.belvalin.android.healthcity_wonders.R;

public class ReflectUtil {

    /**
     * 按名字取 R.drawable 的id，没有返回0
     */
    public static int getResourceByReflect(String imageName) {
        try {
            // The receiver is null because R fields are static.
            return R.drawable.class.getField(imageName).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}

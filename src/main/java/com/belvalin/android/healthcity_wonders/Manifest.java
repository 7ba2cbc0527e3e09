/*
 * Holds the package-qualified name of the app's custom JPUSH_MESSAGE permission.
 */
package com.belvalin.android.healthcity_wonders;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.belvalin.android.healthcity_wonders.deqing.permission.JPUSH_MESSAGE";
    }
}

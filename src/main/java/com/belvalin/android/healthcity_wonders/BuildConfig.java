package com.belvalin.android.healthcity_wonders;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvalin.android.healthcity_wonders.deqing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "deqing";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "1.4.0";
  // Fields from build type: release
  public static final boolean NEED_PRINT_LOG = false;
  // Fields from product flavor: deqing
  public static final String HOST_IP = "http://203.0.113.10:29003";
  public static final String SSDQ = "德清";
}

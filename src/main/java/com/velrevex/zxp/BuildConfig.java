package com.velrevex.zxp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velrevex.zxp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "智慧教育";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "65.0";
  public static final boolean isRemoveApp = true;
  public static final boolean islauncher = true;
}

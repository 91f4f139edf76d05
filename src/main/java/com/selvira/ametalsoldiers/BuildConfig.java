package com.selvira.ametalsoldiers;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvira.ametalsoldiers2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MetalSoilders2";
  public static final int VERSION_CODE = 700400347;
  public static final String VERSION_NAME = "3.24";
}

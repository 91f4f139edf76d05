package com.selvira.ametalsoldiers2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvira.ametalsoldiers2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fat";
  public static final int VERSION_CODE = 700400284;
  public static final String VERSION_NAME = "2.84";
}

package com.prilaren.ug;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prilaren.ug";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 190;
  public static final String VERSION_NAME = "1.7.2";
  public static final boolean ENABLE_DEBUG_LOG = false;
}

package com.jalterex.suwa.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalterex.suwa.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wuhaolinli";
  public static final int VERSION_CODE = 680900;
  public static final String VERSION_NAME = "6.8.090";
  // Fields from build type: release
}

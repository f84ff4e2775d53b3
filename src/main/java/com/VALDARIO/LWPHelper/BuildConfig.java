package com.VALDARIO.LWPHelper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sampleapps.jesuslive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jesus";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.2";
}

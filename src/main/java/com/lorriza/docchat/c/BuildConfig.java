package com.lorriza.docchat.c;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorriza.docchat.c";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 87;
  public static final String VERSION_NAME = "6.1.1";
}

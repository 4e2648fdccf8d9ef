package com.elsalio.uo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.bilibili.overlord";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.9.136138";
  public static final int VERSION_CODE = 136138;
}

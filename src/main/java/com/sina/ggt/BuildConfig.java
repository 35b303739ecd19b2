package com.sina.ggt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LEAK_CANARY = false;
  public static final boolean BLOCK_CANARY = false;
  public static final boolean PERFORMANCE_DEBUG = false;
  public static final boolean ENV_DEBUG = true;
  public static final String APPLICATION_ID = "com.sina.ggt";
  public static final String BUILD_TYPE = "releasePro";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 698;
  public static final String VERSION_NAME = "6.9.8";
  public static final Integer ACTIVITY_ID = 1503;
  public static final boolean ENABLE_LOG = false;
}

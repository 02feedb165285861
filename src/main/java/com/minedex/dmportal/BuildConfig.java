package com.minedex.dmportal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.smec.intelligent.ele.manage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 103030;
  public static final String VERSION_NAME = "1.3.3";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
  public static final boolean BLE_DATA_VALIDATE = false;
  public static final boolean BLE_MOCK_DEBUG = false;
  public static final boolean USE_CANARY = false;
}

package com.alletia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.spreedinc.providers.metrolandmedia.record";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "waterlooRecordProd";
  public static final int VERSION_CODE = 2029556082;
  public static final String VERSION_NAME = "9.66.0";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}

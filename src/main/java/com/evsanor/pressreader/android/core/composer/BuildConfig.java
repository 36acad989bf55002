package com.evsanor.pressreader.android.core.composer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evsanor.pressreader.android.core.composer";
  public static final String BUILD_TYPE = "release";
  public static final boolean ADD_ADVERTISEMENT = false;
}

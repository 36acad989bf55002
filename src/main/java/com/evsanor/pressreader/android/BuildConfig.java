package com.evsanor.pressreader.android;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evsanor.pressreader.android";
  public static final String BUILD_TYPE = "release";
  /**
   * Set before the first request helper is built to send the command API to TestHostResolver's
   * host instead of the resolved production hosts.
   */
  public static final AtomicBoolean IS_TESTING_MODE = new AtomicBoolean(false);
}

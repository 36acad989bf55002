/*
 * Dagger factory for VendorCustomizations: get() builds a new instance on each call, while
 * create() returns one shared factory held in a lazily loaded holder class.
 */
package com.evsanor.pressreader.android.core.utils;

import dagger.internal.Factory;

public final class VendorCustomizations_Factory implements Factory<VendorCustomizations> {
  @Override
  public VendorCustomizations get() {
    return newInstance();
  }

  public static VendorCustomizations_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VendorCustomizations newInstance() {
    return new VendorCustomizations();
  }

  private static final class InstanceHolder {
    private static final VendorCustomizations_Factory INSTANCE = new VendorCustomizations_Factory();
  }
}

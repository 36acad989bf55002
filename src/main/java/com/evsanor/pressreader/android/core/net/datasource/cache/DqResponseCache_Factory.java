/*
 * Dagger factory for DqResponseCache, which has no dependencies. The factory itself is a single
 * shared instance held in InstanceHolder.
 */
package com.evsanor.pressreader.android.core.net.datasource.cache;

import dagger.internal.Factory;

public final class DqResponseCache_Factory implements Factory<DqResponseCache> {
  @Override
  public DqResponseCache get() {
    // Every call constructs a new DqResponseCache. This factory does not cache the result.
    return newInstance();
  }

  public static DqResponseCache_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DqResponseCache newInstance() {
    return new DqResponseCache();
  }

  private static final class InstanceHolder {
    private static final DqResponseCache_Factory INSTANCE = new DqResponseCache_Factory();
  }
}

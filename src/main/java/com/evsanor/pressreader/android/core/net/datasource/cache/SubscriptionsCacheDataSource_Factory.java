/*
 * Dagger factory for SubscriptionsCacheDataSource, which takes no constructor arguments.
 */
package com.evsanor.pressreader.android.core.net.datasource.cache;

import dagger.internal.Factory;

public final class SubscriptionsCacheDataSource_Factory
    implements Factory<SubscriptionsCacheDataSource> {
  @Override
  public SubscriptionsCacheDataSource get() {
    // Returns a new cache data source on each call rather than a shared one.
    return newInstance();
  }

  public static SubscriptionsCacheDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SubscriptionsCacheDataSource newInstance() {
    return new SubscriptionsCacheDataSource();
  }

  /**
   * Holder-class idiom: the JVM initializes INSTANCE lazily on the first call to create(), with no
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final SubscriptionsCacheDataSource_Factory INSTANCE =
        new SubscriptionsCacheDataSource_Factory();
  }
}

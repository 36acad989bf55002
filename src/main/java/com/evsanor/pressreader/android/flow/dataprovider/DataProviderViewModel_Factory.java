/*
 * Supplies DataProviderViewModel instances that need no dependencies: every get builds a new view
 * model, while create hands back one shared factory.
 */
package com.evsanor.pressreader.android.flow.dataprovider;

import dagger.internal.Factory;

public final class DataProviderViewModel_Factory implements Factory<DataProviderViewModel> {
  @Override
  public DataProviderViewModel get() {
    return newInstance();
  }

  public static DataProviderViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DataProviderViewModel newInstance() {
    return new DataProviderViewModel();
  }

  /**
   * Holds the single factory, which is built lazily on the first call to create.
   */
  private static final class InstanceHolder {
    private static final DataProviderViewModel_Factory INSTANCE = new DataProviderViewModel_Factory();
  }
}

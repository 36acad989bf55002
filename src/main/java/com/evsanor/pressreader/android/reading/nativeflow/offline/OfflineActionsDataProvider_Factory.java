/*
 * Dagger factory that builds a new OfflineActionsDataProvider on each get call, leaving singleton
 * scoping to the component.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline;

import dagger.internal.Factory;

public final class OfflineActionsDataProvider_Factory implements Factory<OfflineActionsDataProvider> {
  @Override
  public OfflineActionsDataProvider get() {
    return newInstance();
  }

  public static OfflineActionsDataProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OfflineActionsDataProvider newInstance() {
    return new OfflineActionsDataProvider();
  }

  /**
   * The holder class creates one shared factory lazily, on the first call to create.
   */
  private static final class InstanceHolder {
    private static final OfflineActionsDataProvider_Factory INSTANCE = new OfflineActionsDataProvider_Factory();
  }
}

/*
 * Creates collections data services with the no-argument constructor. create returns one shared
 * factory held in a lazily loaded nested class. Each get builds a new service, so sharing the
 * service itself is left to the caller.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dataservice;

import dagger.internal.Factory;

public final class CollectionsDataService_Factory implements Factory<CollectionsDataService> {
  @Override
  public CollectionsDataService get() {
    return newInstance();
  }

  public static CollectionsDataService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CollectionsDataService newInstance() {
    return new CollectionsDataService();
  }

  private static final class InstanceHolder {
    private static final CollectionsDataService_Factory INSTANCE = new CollectionsDataService_Factory();
  }
}

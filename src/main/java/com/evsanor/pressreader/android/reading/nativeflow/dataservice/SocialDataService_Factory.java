/*
 * Supplies social data services. create returns one shared factory kept in a lazily initialized
 * nested holder class, and each get constructs a fresh service with its no-argument constructor.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dataservice;

import dagger.internal.Factory;

public final class SocialDataService_Factory implements Factory<SocialDataService> {
  @Override
  public SocialDataService get() {
    return newInstance();
  }

  public static SocialDataService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SocialDataService newInstance() {
    return new SocialDataService();
  }

  private static final class InstanceHolder {
    private static final SocialDataService_Factory INSTANCE = new SocialDataService_Factory();
  }
}

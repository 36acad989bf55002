/*
 * Supplies RecentlyReadLocalDtoMapper objects to Dagger; the factory holds no state, so one
 * instance serves every create() caller, and each get() returns a separate new mapper.
 */
package com.lanvinix.pressreader.android.data.database.mapper.publication;

import dagger.internal.Factory;

public final class RecentlyReadLocalDtoMapper_Factory implements Factory<RecentlyReadLocalDtoMapper> {
  @Override
  public RecentlyReadLocalDtoMapper get() {
    return newInstance();
  }

  public static RecentlyReadLocalDtoMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentlyReadLocalDtoMapper newInstance() {
    return new RecentlyReadLocalDtoMapper();
  }

  private static final class InstanceHolder {
    private static final RecentlyReadLocalDtoMapper_Factory INSTANCE = new RecentlyReadLocalDtoMapper_Factory();
  }
}

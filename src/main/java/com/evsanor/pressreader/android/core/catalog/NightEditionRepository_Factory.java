/*
 * Dagger factory that builds a NightEditionRepository from a NightEditionStorage supplied by a
 * Provider. Each get call asks the provider for storage and passes it to newInstance, which calls
 * the repository constructor; whether the storage is shared depends on the provider's scope.
 */
package com.evsanor.pressreader.android.core.catalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NightEditionRepository_Factory implements Factory<NightEditionRepository> {
  private final Provider<NightEditionStorage> storageProvider;

  public NightEditionRepository_Factory(Provider<NightEditionStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public NightEditionRepository get() {
    return newInstance(storageProvider.get());
  }

  public static NightEditionRepository_Factory create(
      Provider<NightEditionStorage> storageProvider) {
    return new NightEditionRepository_Factory(storageProvider);
  }

  public static NightEditionRepository newInstance(NightEditionStorage storage) {
    return new NightEditionRepository(storage);
  }
}

/*
 * Supplies a LocalFtsSearchDbAdapter to Dagger. get() takes a DatabaseHelper from its provider and
 * passes it to ServiceModule, which builds the adapter.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.search.LocalFtsSearchDbAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideSearchDbAdapterFactory implements Factory<LocalFtsSearchDbAdapter> {
  private final ServiceModule module;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public ServiceModule_ProvideSearchDbAdapterFactory(ServiceModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public LocalFtsSearchDbAdapter get() {
    // The helper is resolved per call, and the downloaded-article adapter factory in this package
    // asks for the same DatabaseHelper type.
    return provideSearchDbAdapter(module, databaseHelperProvider.get());
  }

  public static ServiceModule_ProvideSearchDbAdapterFactory create(ServiceModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new ServiceModule_ProvideSearchDbAdapterFactory(module, databaseHelperProvider);
  }

  public static LocalFtsSearchDbAdapter provideSearchDbAdapter(ServiceModule module,
      DatabaseHelper databaseHelper) {
    // A null adapter from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideSearchDbAdapter(databaseHelper));
  }
}

/*
 * Supplies a DownloadedArticlesDbAdapter to Dagger. get() takes a DatabaseHelper from its provider
 * and has ServiceModule build the adapter from it, failing if the module returns null.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.catalog.trx.DownloadedArticlesDbAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideDownloadedArticleDbAdapterFactory implements Factory<DownloadedArticlesDbAdapter> {
  private final ServiceModule module;

  /**
   * Held as a Provider, so nothing is resolved when the factory is constructed, only when get()
   * runs.
   */
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public ServiceModule_ProvideDownloadedArticleDbAdapterFactory(ServiceModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public DownloadedArticlesDbAdapter get() {
    return provideDownloadedArticleDbAdapter(module, databaseHelperProvider.get());
  }

  public static ServiceModule_ProvideDownloadedArticleDbAdapterFactory create(
      ServiceModule module, Provider<DatabaseHelper> databaseHelperProvider) {
    return new ServiceModule_ProvideDownloadedArticleDbAdapterFactory(module, databaseHelperProvider);
  }

  /**
   * Being static, this can be called with an already-resolved helper without building a factory,
   * and the null check still applies on that path.
   */
  public static DownloadedArticlesDbAdapter provideDownloadedArticleDbAdapter(ServiceModule module,
      DatabaseHelper databaseHelper) {
    return Preconditions.checkNotNullFromProvides(module.provideDownloadedArticleDbAdapter(databaseHelper));
  }
}

/*
 * Builds a BooksLocalDataSource for the injection graph from an AppConfiguration, a UserSettings
 * and a BooksCatalogDbAdapter, handing them to BooksModule.provideBooksLocalDataSource. The
 * constructor or create() stores the module and the three providers. Each get() resolves the
 * providers and delegates to the static provideBooksLocalDataSource, which callers that already
 * hold the three instances can also use. Nothing is cached here, so every get() calls the module
 * method again.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksLocalDataSource;
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBooksLocalDataSourceFactory implements Factory<BooksLocalDataSource> {
  private final BooksModule module;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<BooksCatalogDbAdapter> booksDbAdapterProvider;

  public BooksModule_ProvideBooksLocalDataSourceFactory(BooksModule module,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<BooksCatalogDbAdapter> booksDbAdapterProvider) {
    this.module = module;
    this.appConfigurationProvider = appConfigurationProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.booksDbAdapterProvider = booksDbAdapterProvider;
  }

  @Override
  public BooksLocalDataSource get() {
    // Java evaluates arguments left to right, so the providers are resolved in configuration,
    // settings, adapter order, each once per call.
    return provideBooksLocalDataSource(module, appConfigurationProvider.get(), userSettingsProvider.get(), booksDbAdapterProvider.get());
  }

  public static BooksModule_ProvideBooksLocalDataSourceFactory create(BooksModule module,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<BooksCatalogDbAdapter> booksDbAdapterProvider) {
    return new BooksModule_ProvideBooksLocalDataSourceFactory(module, appConfigurationProvider, userSettingsProvider, booksDbAdapterProvider);
  }

  public static BooksLocalDataSource provideBooksLocalDataSource(BooksModule instance,
      AppConfiguration appConfiguration, UserSettings userSettings,
      BooksCatalogDbAdapter booksDbAdapter) {
    // A null result from the module method makes this throw a NullPointerException instead of
    // letting null into the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksLocalDataSource(appConfiguration, userSettings, booksDbAdapter));
  }
}

/*
 * Supplies a BooksLocalDataSource to the Dagger graph, built by PublicationsBooksModule from an
 * AppConfiguration, a UserSettings and a BooksCatalogDbAdapter. The factory keeps three providers
 * and resolves them only when get() runs, then passes the values to the static
 * provideBooksLocalDataSource, which rejects a null result.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksLocalDataSource;
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationsBooksModule_ProvideBooksLocalDataSourceFactory implements Factory<BooksLocalDataSource> {
  private final PublicationsBooksModule module;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<BooksCatalogDbAdapter> booksDbAdapterProvider;

  public PublicationsBooksModule_ProvideBooksLocalDataSourceFactory(PublicationsBooksModule module,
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
    // The three providers are read in argument order, configuration first, then settings, then the
    // adapter, on every call. Nothing is cached here, so a new call asks the module again. If the
    // adapter provider is backed by the books DB adapter factory, that can also create another
    // adapter per call.
    return provideBooksLocalDataSource(module, appConfigurationProvider.get(), userSettingsProvider.get(), booksDbAdapterProvider.get());
  }

  public static PublicationsBooksModule_ProvideBooksLocalDataSourceFactory create(
      PublicationsBooksModule module, Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<BooksCatalogDbAdapter> booksDbAdapterProvider) {
    return new PublicationsBooksModule_ProvideBooksLocalDataSourceFactory(module, appConfigurationProvider, userSettingsProvider, booksDbAdapterProvider);
  }

  public static BooksLocalDataSource provideBooksLocalDataSource(PublicationsBooksModule instance,
      AppConfiguration appConfiguration, UserSettings userSettings,
      BooksCatalogDbAdapter booksDbAdapter) {
    // The argument order must match the module method's parameters. A null result raises
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksLocalDataSource(appConfiguration, userSettings, booksDbAdapter));
  }
}

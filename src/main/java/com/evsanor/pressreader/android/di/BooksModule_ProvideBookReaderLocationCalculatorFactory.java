/*
 * Supplies BookReaderLocationCalculator by calling BooksModule.provideBookReaderLocationCalculator
 * with the AppConfiguration from a provider. The module instance is kept for the factory's
 * lifetime, while the configuration is fetched on every get, so each call builds its calculator
 * against whatever configuration the provider returns at that moment.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBookReaderLocationCalculatorFactory implements Factory<BookReaderLocationCalculator> {
  private final BooksModule module;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public BooksModule_ProvideBookReaderLocationCalculatorFactory(BooksModule module,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.module = module;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public BookReaderLocationCalculator get() {
    // A new call to the module happens per request; this factory stores no calculator between
    // calls.
    return provideBookReaderLocationCalculator(module, appConfigurationProvider.get());
  }

  public static BooksModule_ProvideBookReaderLocationCalculatorFactory create(BooksModule module,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new BooksModule_ProvideBookReaderLocationCalculatorFactory(module, appConfigurationProvider);
  }

  public static BookReaderLocationCalculator provideBookReaderLocationCalculator(
      BooksModule instance, AppConfiguration appConfiguration) {
    // checkNotNullFromProvides throws a NullPointerException when the module yields null, keeping
    // the binding non-null for its consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideBookReaderLocationCalculator(appConfiguration));
  }
}

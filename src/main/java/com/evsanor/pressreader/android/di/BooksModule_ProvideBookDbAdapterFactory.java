/*
 * Supplies BookDbAdapter by handing a DatabaseHelper from its provider to
 * BooksModule.provideBookDbAdapter. The module instance stays fixed, while the helper is requested
 * from its provider on every get, so whether adapters share one helper depends on that provider's
 * scope.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.catalog.trx.BookDbAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBookDbAdapterFactory implements Factory<BookDbAdapter> {
  private final BooksModule module;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public BooksModule_ProvideBookDbAdapterFactory(BooksModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public BookDbAdapter get() {
    // Each call asks the module for an adapter again; nothing is cached here.
    return provideBookDbAdapter(module, databaseHelperProvider.get());
  }

  public static BooksModule_ProvideBookDbAdapterFactory create(BooksModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new BooksModule_ProvideBookDbAdapterFactory(module, databaseHelperProvider);
  }

  public static BookDbAdapter provideBookDbAdapter(BooksModule instance,
      DatabaseHelper databaseHelper) {
    // A null adapter from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBookDbAdapter(databaseHelper));
  }
}

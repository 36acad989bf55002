/*
 * Supplies BooksCatalogDbAdapter by handing a DatabaseHelper from its provider to
 * BooksModule.provideBooksDbAdapter. It follows the same shape as the BookDbAdapter factory but
 * calls a different module method and returns the catalog adapter type.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBooksDbAdapterFactory implements Factory<BooksCatalogDbAdapter> {
  private final BooksModule module;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public BooksModule_ProvideBooksDbAdapterFactory(BooksModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public BooksCatalogDbAdapter get() {
    // The helper is fetched and the module method run on each call, so no adapter is reused by
    // this factory.
    return provideBooksDbAdapter(module, databaseHelperProvider.get());
  }

  public static BooksModule_ProvideBooksDbAdapterFactory create(BooksModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new BooksModule_ProvideBooksDbAdapterFactory(module, databaseHelperProvider);
  }

  public static BooksCatalogDbAdapter provideBooksDbAdapter(BooksModule instance,
      DatabaseHelper databaseHelper) {
    // A null catalog adapter from the module is rejected with a NullPointerException at provision
    // time.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksDbAdapter(databaseHelper));
  }
}

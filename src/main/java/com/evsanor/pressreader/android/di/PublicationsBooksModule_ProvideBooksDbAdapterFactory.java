/*
 * Supplies a BooksCatalogDbAdapter to the Dagger graph, built by PublicationsBooksModule from a
 * DatabaseHelper. get() resolves the helper from its provider and passes it to the static
 * provideBooksDbAdapter, which rejects a null result.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationsBooksModule_ProvideBooksDbAdapterFactory implements Factory<BooksCatalogDbAdapter> {
  private final PublicationsBooksModule module;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public PublicationsBooksModule_ProvideBooksDbAdapterFactory(PublicationsBooksModule module,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public BooksCatalogDbAdapter get() {
    // The DatabaseHelper is taken from its provider at call time, not when create runs, and no
    // adapter is cached here, so each get() asks the module for an adapter again.
    return provideBooksDbAdapter(module, databaseHelperProvider.get());
  }

  public static PublicationsBooksModule_ProvideBooksDbAdapterFactory create(
      PublicationsBooksModule module, Provider<DatabaseHelper> databaseHelperProvider) {
    return new PublicationsBooksModule_ProvideBooksDbAdapterFactory(module, databaseHelperProvider);
  }

  public static BooksCatalogDbAdapter provideBooksDbAdapter(PublicationsBooksModule instance,
      DatabaseHelper databaseHelper) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null for the
    // given helper.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksDbAdapter(databaseHelper));
  }
}

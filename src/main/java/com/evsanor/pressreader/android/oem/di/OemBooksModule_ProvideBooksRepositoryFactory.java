/*
 * Exposes the BooksRepository from an OemBooksModule: get delegates to the static
 * provideBooksRepository, which calls the module's method and passes the result through
 * Preconditions.checkNotNullFromProvides, so a null repository raises a NullPointerException
 * instead of being handed to dependents.
 */
package com.evsanor.pressreader.android.oem.di;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OemBooksModule_ProvideBooksRepositoryFactory implements Factory<BooksRepository> {
  private final OemBooksModule module;

  public OemBooksModule_ProvideBooksRepositoryFactory(OemBooksModule module) {
    this.module = module;
  }

  @Override
  public BooksRepository get() {
    return provideBooksRepository(module);
  }

  public static OemBooksModule_ProvideBooksRepositoryFactory create(OemBooksModule module) {
    return new OemBooksModule_ProvideBooksRepositoryFactory(module);
  }

  public static BooksRepository provideBooksRepository(OemBooksModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBooksRepository());
  }
}

/*
 * Produces a BooksUserLocalDataSource, built by BooksModule.provideBooksUserLocalDataSource from a
 * Gson and a BookDbAdapter. get() resolves the two providers, Gson first, and forwards them
 * through the static provide method. create() just calls the constructor.
 */
package com.evsanor.pressreader.android.di;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.catalog.trx.BookDbAdapter;
import com.evsanor.pressreader.android.core.datasource.BooksUserLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBooksUserLocalDataSourceFactory implements Factory<BooksUserLocalDataSource> {
  private final BooksModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * BookDbAdapter is a different type from the BooksCatalogDbAdapter that the local books data
   * source receives.
   */
  private final Provider<BookDbAdapter> bookDbAdapterProvider;

  public BooksModule_ProvideBooksUserLocalDataSourceFactory(BooksModule module,
      Provider<Gson> gsonProvider, Provider<BookDbAdapter> bookDbAdapterProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.bookDbAdapterProvider = bookDbAdapterProvider;
  }

  @Override
  public BooksUserLocalDataSource get() {
    return provideBooksUserLocalDataSource(module, gsonProvider.get(), bookDbAdapterProvider.get());
  }

  public static BooksModule_ProvideBooksUserLocalDataSourceFactory create(BooksModule module,
      Provider<Gson> gsonProvider, Provider<BookDbAdapter> bookDbAdapterProvider) {
    return new BooksModule_ProvideBooksUserLocalDataSourceFactory(module, gsonProvider, bookDbAdapterProvider);
  }

  public static BooksUserLocalDataSource provideBooksUserLocalDataSource(BooksModule instance,
      Gson gson, BookDbAdapter bookDbAdapter) {
    // A null from the module ends in a NullPointerException here rather than a null binding.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksUserLocalDataSource(gson, bookDbAdapter));
  }
}

/*
 * Builds OpenBookHelper instances for Dagger. It holds one provider per constructor dependency,
 * and on each get() it pulls values from both providers and hands them to the constructor through
 * newInstance.
 */
package com.evsanor.pressreader.android.mylibrary;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpenBookHelper_Factory implements Factory<OpenBookHelper> {
  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public OpenBookHelper_Factory(Provider<BooksRepository> booksRepositoryProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public OpenBookHelper get() {
    // Both providers are queried on every call, so each get() yields a new helper; whether its
    // dependencies are shared depends on how those providers are scoped.
    return newInstance(booksRepositoryProvider.get(), serviceManagerProvider.get());
  }

  public static OpenBookHelper_Factory create(
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new OpenBookHelper_Factory(booksRepositoryProvider, serviceManagerProvider);
  }

  public static OpenBookHelper newInstance(BooksRepository booksRepository,
      ServiceManager serviceManager) {
    return new OpenBookHelper(booksRepository, serviceManager);
  }
}

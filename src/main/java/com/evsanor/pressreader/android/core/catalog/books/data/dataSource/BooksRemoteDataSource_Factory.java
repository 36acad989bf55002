/*
 * Dagger factory that builds BooksRemoteDataSource objects. It holds three providers, and each
 * get() call pulls a fresh value from every provider and passes them to the constructor in the
 * order service manager, books services, access-token provider. The static create and newInstance
 * methods let generated components either wrap the providers or construct the data source directly
 * from values they already have.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.dataSource;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.books.data.api.BooksServices;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BooksRemoteDataSource_Factory implements Factory<BooksRemoteDataSource> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<BooksServices> booksServicesProvider;

  private final Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider;

  public BooksRemoteDataSource_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<BooksServices> booksServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.booksServicesProvider = booksServicesProvider;
    this.onlineServicesAccessTokenProvider = onlineServicesAccessTokenProvider;
  }

  /**
   * Resolves the three providers on every call, so whether the dependencies are shared depends on
   * how each provider is scoped. This factory adds no caching of its own.
   */
  @Override
  public BooksRemoteDataSource get() {
    return newInstance(serviceManagerProvider.get(), booksServicesProvider.get(), onlineServicesAccessTokenProvider.get());
  }

  /**
   * Only wraps the providers. Nothing is resolved until get() runs.
   */
  public static BooksRemoteDataSource_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<BooksServices> booksServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider) {
    return new BooksRemoteDataSource_Factory(serviceManagerProvider, booksServicesProvider, onlineServicesAccessTokenProvider);
  }

  /**
   * Direct construction path. The argument order must match BooksRemoteDataSource's constructor.
   */
  public static BooksRemoteDataSource newInstance(ServiceManager serviceManager,
      BooksServices booksServices,
      OnlineServicesAccessTokenProvider onlineServicesAccessTokenProvider) {
    return new BooksRemoteDataSource(serviceManager, booksServices, onlineServicesAccessTokenProvider);
  }
}

/*
 * Dagger factory that supplies BooksServices by calling ApiModule.provideBooksServices with an
 * OnlineServicesRetrofitProvider taken from its Provider.
 */
package com.evsanor.pressreader.android.core.net.di;

import com.evsanor.pressreader.android.core.catalog.books.data.api.BooksServices;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideBooksServicesFactory implements Factory<BooksServices> {
  private final ApiModule module;

  private final Provider<OnlineServicesRetrofitProvider> providerProvider;

  public ApiModule_ProvideBooksServicesFactory(
      ApiModule module, Provider<OnlineServicesRetrofitProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public BooksServices get() {
    // The provider is resolved on every get(), so each request runs the module method again with
    // the current OnlineServicesRetrofitProvider.
    return provideBooksServices(module, providerProvider.get());
  }

  public static ApiModule_ProvideBooksServicesFactory create(
      ApiModule module, Provider<OnlineServicesRetrofitProvider> providerProvider) {
    return new ApiModule_ProvideBooksServicesFactory(module, providerProvider);
  }

  /**
   * Delegates to the module method. checkNotNullFromProvides throws NullPointerException if the
   * module returns null, so a null BooksServices never reaches callers.
   */
  public static BooksServices provideBooksServices(
      ApiModule instance, OnlineServicesRetrofitProvider provider) {
    return Preconditions.checkNotNullFromProvides(instance.provideBooksServices(provider));
  }
}

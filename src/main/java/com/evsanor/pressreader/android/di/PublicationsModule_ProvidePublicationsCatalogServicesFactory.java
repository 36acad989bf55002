/*
 * Creates the PublicationsCatalogServices API object by resolving an
 * OnlineServicesRetrofitProvider and passing it to
 * PublicationsModule.providePublicationsCatalogServices each time get() runs.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.evsanor.pressreader.android.v3.catalog.data.api.PublicationsCatalogServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsModule_ProvidePublicationsCatalogServicesFactory implements Factory<PublicationsCatalogServices> {
  private final PublicationsModule module;

  /**
   * A Provider of the OnlineServicesRetrofitProvider; only the outer layer is unwrapped here.
   */
  private final Provider<OnlineServicesRetrofitProvider> providerProvider;

  public PublicationsModule_ProvidePublicationsCatalogServicesFactory(PublicationsModule module,
      Provider<OnlineServicesRetrofitProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public PublicationsCatalogServices get() {
    // Resolves the retrofit provider and calls the module afresh on each call; no services object
    // is stored.
    return providePublicationsCatalogServices(module, providerProvider.get());
  }

  public static PublicationsModule_ProvidePublicationsCatalogServicesFactory create(
      PublicationsModule module, Provider<OnlineServicesRetrofitProvider> providerProvider) {
    return new PublicationsModule_ProvidePublicationsCatalogServicesFactory(module, providerProvider);
  }

  /**
   * Direct route for callers that already hold the OnlineServicesRetrofitProvider.
   */
  public static PublicationsCatalogServices providePublicationsCatalogServices(
      PublicationsModule instance,
      OnlineServicesRetrofitProvider onlineServicesRetrofitProvider) {
    // A null result from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePublicationsCatalogServices(onlineServicesRetrofitProvider));
  }
}

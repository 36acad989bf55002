/*
 * Obtains the FavoritesService API object from an OnlineServicesRetrofitProvider via
 * PublicationsModule.provideFavouritesServices, resolving the provider and calling the module on
 * every get().
 */
package com.evsanor.pressreader.android.di;

import com.lanvinix.pressreader.android.data.api.FavoritesService;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsModule_ProvideFavouritesServicesFactory implements Factory<FavoritesService> {
  private final PublicationsModule module;

  /**
   * A Provider whose value is itself an OnlineServicesRetrofitProvider; get() unwraps only this
   * outer layer and hands the inner object to the module.
   */
  private final Provider<OnlineServicesRetrofitProvider> providerProvider;

  public PublicationsModule_ProvideFavouritesServicesFactory(PublicationsModule module,
      Provider<OnlineServicesRetrofitProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public FavoritesService get() {
    return provideFavouritesServices(module, providerProvider.get());
  }

  public static PublicationsModule_ProvideFavouritesServicesFactory create(
      PublicationsModule module, Provider<OnlineServicesRetrofitProvider> providerProvider) {
    return new PublicationsModule_ProvideFavouritesServicesFactory(module, providerProvider);
  }

  /**
   * Callable directly with an OnlineServicesRetrofitProvider already in hand; get() uses it too.
   */
  public static FavoritesService provideFavouritesServices(PublicationsModule instance,
      OnlineServicesRetrofitProvider onlineServicesRetrofitProvider) {
    // Throws NullPointerException if the module returns null, so users of FavoritesService always
    // receive an instance.
    return Preconditions.checkNotNullFromProvides(instance.provideFavouritesServices(onlineServicesRetrofitProvider));
  }
}

/*
 * Dagger Factory that builds NewspaperDbAdapter instances from four providers. Each get() call
 * asks every provider for a current value and passes the values to newInstance. The adapter
 * receives ServiceManager, NightEditionRepository, AppConfiguration and NewspaperGroupDbAdapter in
 * that order. create wraps the providers in a factory, and newInstance builds an adapter directly
 * from dependencies already resolved.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.NightEditionRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewspaperDbAdapter_Factory implements Factory<NewspaperDbAdapter> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<NightEditionRepository> nightEditionRepositoryProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<NewspaperGroupDbAdapter> newspaperGroupDbAdapterProvider;

  public NewspaperDbAdapter_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<NightEditionRepository> nightEditionRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<NewspaperGroupDbAdapter> newspaperGroupDbAdapterProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.nightEditionRepositoryProvider = nightEditionRepositoryProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.newspaperGroupDbAdapterProvider = newspaperGroupDbAdapterProvider;
  }

  /**
   * Builds a new adapter on every call, since nothing is cached here. The order of the provider
   * values must match the constructor's parameter order.
   */
  @Override
  public NewspaperDbAdapter get() {
    return newInstance(serviceManagerProvider.get(), nightEditionRepositoryProvider.get(), appConfigurationProvider.get(), newspaperGroupDbAdapterProvider.get());
  }

  public static NewspaperDbAdapter_Factory create(Provider<ServiceManager> serviceManagerProvider,
      Provider<NightEditionRepository> nightEditionRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<NewspaperGroupDbAdapter> newspaperGroupDbAdapterProvider) {
    return new NewspaperDbAdapter_Factory(serviceManagerProvider, nightEditionRepositoryProvider, appConfigurationProvider, newspaperGroupDbAdapterProvider);
  }

  /**
   * Bypasses the providers entirely, for when all four dependencies are already at hand.
   */
  public static NewspaperDbAdapter newInstance(ServiceManager serviceManager,
      NightEditionRepository nightEditionRepository, AppConfiguration appConfiguration,
      NewspaperGroupDbAdapter newspaperGroupDbAdapter) {
    return new NewspaperDbAdapter(serviceManager, nightEditionRepository, appConfiguration, newspaperGroupDbAdapter);
  }
}

/*
 * Builds a DeepLinking for Dagger by pulling one value from each of five providers and handing
 * them, in constructor order, to the DeepLinking constructor. The providers are stored once when
 * the factory is made and read again on every get call. Whether repeated calls share a
 * configuration, catalog, resources manager, service manager or access use case therefore depends
 * on how each provider is scoped, not on this class. create wraps the constructor, and newInstance
 * builds a DeepLinking from dependencies the caller already holds.
 */
package com.evsanor.pressreader.android.deeplinking;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.hotzone.domain.ApplyRadianAccessUseCase;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeepLinking_Factory implements Factory<DeepLinking> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<ApplyRadianAccessUseCase> applyRadianAccessUseCaseProvider;

  public DeepLinking_Factory(Provider<AppConfiguration> appConfigurationProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<ApplyRadianAccessUseCase> applyRadianAccessUseCaseProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.myLibraryCatalogProvider = myLibraryCatalogProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.applyRadianAccessUseCaseProvider = applyRadianAccessUseCaseProvider;
  }

  @Override
  public DeepLinking get() {
    // Providers are resolved left to right and a new DeepLinking is built each time; this factory
    // keeps no instance, so two get calls return two distinct objects.
    return newInstance(appConfigurationProvider.get(), myLibraryCatalogProvider.get(), resourcesManagerProvider.get(), serviceManagerProvider.get(), applyRadianAccessUseCaseProvider.get());
  }

  /**
   * Same as calling the constructor; the static form lets a component wire the factory without
   * naming the constructor.
   */
  public static DeepLinking_Factory create(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<ApplyRadianAccessUseCase> applyRadianAccessUseCaseProvider) {
    return new DeepLinking_Factory(appConfigurationProvider, myLibraryCatalogProvider, resourcesManagerProvider, serviceManagerProvider, applyRadianAccessUseCaseProvider);
  }

  /**
   * Bypasses the providers entirely, so code that already has the five dependencies can build a
   * DeepLinking directly; the parameter order mirrors the DeepLinking constructor.
   */
  public static DeepLinking newInstance(AppConfiguration appConfiguration,
      MyLibraryCatalog myLibraryCatalog, ResourcesManager resourcesManager,
      ServiceManager serviceManager, ApplyRadianAccessUseCase applyRadianAccessUseCase) {
    return new DeepLinking(appConfiguration, myLibraryCatalog, resourcesManager, serviceManager, applyRadianAccessUseCase);
  }
}

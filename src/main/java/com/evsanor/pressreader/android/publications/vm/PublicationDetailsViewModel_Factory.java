/*
 * Produces PublicationDetailsViewModel objects for Dagger from five providers: bundle repository,
 * resources manager, app configuration, the notification-permission use case and service manager.
 * The constructor only stores the providers, and create is a static shorthand for it. get resolves
 * all five and passes them to newInstance, which makes the only constructor call here.
 */
package com.evsanor.pressreader.android.publications.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationDetailsViewModel_Factory implements Factory<PublicationDetailsViewModel> {
  private final Provider<BundleRepository> bundleRepositoryProvider;

  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  /**
   * The factory holds providers rather than values, so no dependency is built when the factory is.
   * A null provider fails only later, when get calls it.
   */
  public PublicationDetailsViewModel_Factory(Provider<BundleRepository> bundleRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.bundleRepositoryProvider = bundleRepositoryProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.showRequestNotificationPermissionUseCaseProvider = showRequestNotificationPermissionUseCaseProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public PublicationDetailsViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in the listed order, and
    // a new view model is built on every call. If any provider throws, construction stops and the
    // values already fetched go unused.
    return newInstance(bundleRepositoryProvider.get(), resourcesManagerProvider.get(), appConfigurationProvider.get(), showRequestNotificationPermissionUseCaseProvider.get(), serviceManagerProvider.get());
  }

  public static PublicationDetailsViewModel_Factory create(
      Provider<BundleRepository> bundleRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new PublicationDetailsViewModel_Factory(bundleRepositoryProvider, resourcesManagerProvider, appConfigurationProvider, showRequestNotificationPermissionUseCaseProvider, serviceManagerProvider);
  }

  /**
   * The five parameter types all differ, so reordering the arguments in a call fails to compile
   * rather than silently swapping dependencies. Nulls are not checked here.
   */
  public static PublicationDetailsViewModel newInstance(BundleRepository bundleRepository,
      ResourcesManager resourcesManager, AppConfiguration appConfiguration,
      ShowRequestNotificationPermissionUseCase showRequestNotificationPermissionUseCase,
      ServiceManager serviceManager) {
    return new PublicationDetailsViewModel(bundleRepository, resourcesManager, appConfiguration, showRequestNotificationPermissionUseCase, serviceManager);
  }
}

/*
 * Builds OemHomeViewModel instances for Dagger from six providers. The constructor, or the static
 * create, stores the providers; each get() then asks every provider for one value and hands the
 * six values to newInstance, which calls the view model constructor. Nothing but the providers is
 * kept between calls, so every get() yields a new view model. Whether two view models share a
 * ResourcesManager or ServiceManager depends only on how those providers are scoped.
 */
package com.evsanor.pressreader.android.oem.home.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OemHomeViewModel_Factory implements Factory<OemHomeViewModel> {
  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Despite its name, this provider supplies a NewspaperDbAdapter, which reaches the view model
   * constructor as its fifth argument, newspaper.
   */
  private final Provider<NewspaperDbAdapter> newspaperProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public OemHomeViewModel_Factory(Provider<ResourcesManager> resourcesManagerProvider,
      Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider,
      Provider<UserSettings> userSettingsProvider, Provider<AppConfiguration> appConfigurationProvider,
      Provider<NewspaperDbAdapter> newspaperProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    // The providers are stored without null checks, so a null provider is only noticed as a
    // NullPointerException when get() first calls it.
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.showRequestNotificationPermissionUseCaseProvider = showRequestNotificationPermissionUseCaseProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.newspaperProvider = newspaperProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public OemHomeViewModel get() {
    // The providers are called left to right in Java argument order, once each per get(). If one
    // throws, the later providers are never called and no view model is built.
    return newInstance(resourcesManagerProvider.get(), showRequestNotificationPermissionUseCaseProvider.get(), userSettingsProvider.get(), appConfigurationProvider.get(), newspaperProvider.get(), serviceManagerProvider.get());
  }

  public static OemHomeViewModel_Factory create(
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider,
      Provider<UserSettings> userSettingsProvider, Provider<AppConfiguration> appConfigurationProvider,
      Provider<NewspaperDbAdapter> newspaperProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new OemHomeViewModel_Factory(resourcesManagerProvider, showRequestNotificationPermissionUseCaseProvider, userSettingsProvider, appConfigurationProvider, newspaperProvider, serviceManagerProvider);
  }

  /**
   * Builds the view model straight from ready values, with no providers involved, for example in
   * tests. The arguments must follow the constructor's parameter order, and because all six types
   * differ, a misordered call fails to compile.
   */
  public static OemHomeViewModel newInstance(ResourcesManager resourcesManager,
      ShowRequestNotificationPermissionUseCase showRequestNotificationPermissionUseCase,
      UserSettings userSettings, AppConfiguration appConfiguration, NewspaperDbAdapter newspaper,
      ServiceManager serviceManager) {
    return new OemHomeViewModel(resourcesManager, showRequestNotificationPermissionUseCase, userSettings, appConfiguration, newspaper, serviceManager);
  }
}

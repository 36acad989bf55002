/*
 * Builds DebugDataRepository objects for Dagger from five providers: user settings, the service
 * mapper, the resource URL downloader, the device authorization manager and the service manager.
 * The constructor and create only store the providers. Nothing is fetched until get runs; it then
 * asks each provider for a value and passes them, in that order, to newInstance. newInstance is
 * the only place the repository constructor is called from this class.
 */
package com.evsanor.pressreader.android.settings.repository;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader;
import com.evsanor.pressreader.android.network.requesthelper.ServiceMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugDataRepository_Factory implements Factory<DebugDataRepository> {
  /**
   * All five provider fields are final and are set only in the constructor, so the dependency
   * sources cannot change once the factory exists.
   */
  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ServiceMapper> serviceMapperProvider;

  private final Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider;

  private final Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public DebugDataRepository_Factory(Provider<UserSettings> userSettingsProvider,
      Provider<ServiceMapper> serviceMapperProvider,
      Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider,
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.userSettingsProvider = userSettingsProvider;
    this.serviceMapperProvider = serviceMapperProvider;
    this.resourceUrlDownloaderProvider = resourceUrlDownloaderProvider;
    this.deviceAuthorizationManagerProvider = deviceAuthorizationManagerProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public DebugDataRepository get() {
    // Each call asks every provider again, left to right, and always builds a new repository.
    // Whether two repositories share a dependency depends only on how that dependency's provider
    // is scoped.
    return newInstance(userSettingsProvider.get(), serviceMapperProvider.get(), resourceUrlDownloaderProvider.get(), deviceAuthorizationManagerProvider.get(), serviceManagerProvider.get());
  }

  public static DebugDataRepository_Factory create(
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceMapper> serviceMapperProvider,
      Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider,
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new DebugDataRepository_Factory(userSettingsProvider, serviceMapperProvider, resourceUrlDownloaderProvider, deviceAuthorizationManagerProvider, serviceManagerProvider);
  }

  public static DebugDataRepository newInstance(UserSettings userSettings,
      ServiceMapper serviceMapper, ResourceUrlDownloader resourceUrlDownloader,
      DeviceAuthorizationManager deviceAuthorizationManager, ServiceManager serviceManager) {
    // Code that already holds all five dependencies can call this directly and skip the providers.
    return new DebugDataRepository(userSettings, serviceMapper, resourceUrlDownloader, deviceAuthorizationManager, serviceManager);
  }
}

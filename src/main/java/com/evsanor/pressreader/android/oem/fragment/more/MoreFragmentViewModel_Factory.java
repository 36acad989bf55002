/*
 * Produces MoreFragmentViewModel objects from a ServiceManager and an AppConfiguration. get reads
 * both providers and hands the values to newInstance, which always constructs a new view model.
 * This class keeps no instance between calls.
 */
package com.evsanor.pressreader.android.oem.fragment.more;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoreFragmentViewModel_Factory implements Factory<MoreFragmentViewModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public MoreFragmentViewModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public MoreFragmentViewModel get() {
    // The service manager is read before the app configuration, matching the order of the
    // constructor's parameters.
    return newInstance(serviceManagerProvider.get(), appConfigurationProvider.get());
  }

  public static MoreFragmentViewModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new MoreFragmentViewModel_Factory(serviceManagerProvider, appConfigurationProvider);
  }

  public static MoreFragmentViewModel newInstance(ServiceManager serviceManager,
      AppConfiguration appConfiguration) {
    return new MoreFragmentViewModel(serviceManager, appConfiguration);
  }
}

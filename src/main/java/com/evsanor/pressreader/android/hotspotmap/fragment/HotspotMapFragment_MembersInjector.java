/*
 * Fills a HotspotMapFragment's view model factory and app configuration fields. The constructor
 * and create keep the two providers. injectMembers reads them at injection time and passes each
 * value to a static setter, which can also be used on its own.
 */
package com.evsanor.pressreader.android.hotspotmap.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HotspotMapFragment_MembersInjector implements MembersInjector<HotspotMapFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public HotspotMapFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.viewModelProvider = viewModelProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  public static MembersInjector<HotspotMapFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new HotspotMapFragment_MembersInjector(viewModelProvider, appConfigurationProvider);
  }

  @Override
  public void injectMembers(HotspotMapFragment instance) {
    // The factory is set before the configuration. If the configuration provider throws, the
    // factory field is already assigned.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
  }

  public static void injectViewModelProvider(HotspotMapFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectAppConfiguration(HotspotMapFragment instance,
      AppConfiguration appConfiguration) {
    // The field is written directly without checks, so whatever the provider returned, null
    // included, is stored.
    instance.appConfiguration = appConfiguration;
  }
}

/*
 * Fills four fields of a PublicationsHubFragment from providers held by the injector: an
 * AdvertisementFramework stored as advertisementViewBuilder, a ViewModelProvider.Factory, a
 * PermissionHelperWrapper stored as permissionHelper, and the AppConfiguration. injectMembers
 * pulls one value from each provider per call and passes it to a matching static helper. Each
 * helper writes the fragment field directly, so the fields cannot be private. The static helpers
 * can also be called on their own with ready values.
 */
package com.evsanor.pressreader.android.publications.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationsHubFragment_MembersInjector implements MembersInjector<PublicationsHubFragment> {
  /**
   * Named advertisementViewBuilder to match the fragment field it fills, though it yields an
   * AdvertisementFramework.
   */
  private final Provider<AdvertisementFramework> advertisementViewBuilderProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<PermissionHelperWrapper> permissionHelperProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public PublicationsHubFragment_MembersInjector(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<PermissionHelperWrapper> permissionHelperProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.advertisementViewBuilderProvider = advertisementViewBuilderProvider;
    this.viewModelProvider = viewModelProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  public static MembersInjector<PublicationsHubFragment> create(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<PermissionHelperWrapper> permissionHelperProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new PublicationsHubFragment_MembersInjector(advertisementViewBuilderProvider, viewModelProvider, permissionHelperProvider, appConfigurationProvider);
  }

  @Override
  public void injectMembers(PublicationsHubFragment instance) {
    // Providers are read in field order, advertisement first and configuration last, so any side
    // effects of a provider's get() happen in that order. A value is stored as returned, null
    // included. A provider that throws stops the remaining assignments of this call.
    injectAdvertisementViewBuilder(instance, advertisementViewBuilderProvider.get());
    injectViewModelProvider(instance, viewModelProvider.get());
    injectPermissionHelper(instance, permissionHelperProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
  }

  public static void injectAdvertisementViewBuilder(PublicationsHubFragment instance,
      AdvertisementFramework advertisementViewBuilder) {
    instance.advertisementViewBuilder = advertisementViewBuilder;
  }

  public static void injectViewModelProvider(PublicationsHubFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectPermissionHelper(PublicationsHubFragment instance,
      PermissionHelperWrapper permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }

  public static void injectAppConfiguration(PublicationsHubFragment instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }
}

/*
 * Supplies the AdvertisementFramework binding by delegating to
 * AdvertisementModule.advertisementFramework with the current AppConfiguration. The module
 * instance is fixed for the factory's lifetime, while the configuration is fetched from its
 * provider anew on every get, so each call runs the module method again.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdvertisementModule_AdvertisementFrameworkFactory implements Factory<AdvertisementFramework> {
  private final AdvertisementModule module;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public AdvertisementModule_AdvertisementFrameworkFactory(AdvertisementModule module,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.module = module;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public AdvertisementFramework get() {
    return advertisementFramework(module, appConfigurationProvider.get());
  }

  public static AdvertisementModule_AdvertisementFrameworkFactory create(
      AdvertisementModule module, Provider<AppConfiguration> appConfigurationProvider) {
    return new AdvertisementModule_AdvertisementFrameworkFactory(module, appConfigurationProvider);
  }

  public static AdvertisementFramework advertisementFramework(AdvertisementModule instance,
      AppConfiguration appConfiguration) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a missing framework fails here at provision time rather than later inside whatever
    // consumer received it.
    return Preconditions.checkNotNullFromProvides(instance.advertisementFramework(appConfiguration));
  }
}

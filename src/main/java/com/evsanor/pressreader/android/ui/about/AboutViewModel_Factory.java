/*
 * Creates AboutViewModel instances for Dagger from providers of GeneralInfo and AppConfiguration.
 * get reads both providers, GeneralInfo first, and passes the values to the static newInstance.
 * Callers that already hold both values can use newInstance directly.
 */
package com.evsanor.pressreader.android.ui.about;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public AboutViewModel_Factory(Provider<GeneralInfo> generalInfoProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.generalInfoProvider = generalInfoProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public AboutViewModel get() {
    // A new view model is built on every call, and if the GeneralInfo provider throws, the
    // configuration provider is never asked.
    return newInstance(generalInfoProvider.get(), appConfigurationProvider.get());
  }

  public static AboutViewModel_Factory create(Provider<GeneralInfo> generalInfoProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new AboutViewModel_Factory(generalInfoProvider, appConfigurationProvider);
  }

  public static AboutViewModel newInstance(GeneralInfo generalInfo,
      AppConfiguration appConfiguration) {
    return new AboutViewModel(generalInfo, appConfiguration);
  }
}

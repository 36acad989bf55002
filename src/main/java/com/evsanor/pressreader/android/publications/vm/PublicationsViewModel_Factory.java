/*
 * Supplies PublicationsViewModel instances for the dependency-injection graph: it holds one
 * provider of AppConfiguration and, on each get, resolves it and hands it to newInstance, which
 * calls the view model's constructor.
 */
package com.evsanor.pressreader.android.publications.vm;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsViewModel_Factory implements Factory<PublicationsViewModel> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  public PublicationsViewModel_Factory(Provider<AppConfiguration> appConfigurationProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public PublicationsViewModel get() {
    // The configuration is resolved on every call and is never cached in the factory.
    return newInstance(appConfigurationProvider.get());
  }

  public static PublicationsViewModel_Factory create(
      Provider<AppConfiguration> appConfigurationProvider) {
    return new PublicationsViewModel_Factory(appConfigurationProvider);
  }

  public static PublicationsViewModel newInstance(AppConfiguration appConfiguration) {
    return new PublicationsViewModel(appConfiguration);
  }
}

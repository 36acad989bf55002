/*
 * Dagger factory for AppConfigurationRCUAdapter, which needs an Android Context, an
 * AppConfiguration and an AppConfigurationRCURepository. create() wraps the three Providers in a
 * factory, and get() asks each Provider for a value in that order and hands the values to
 * newInstance, which runs the adapter's constructor.
 */
package com.evsanor.pressreader.android.core.configuration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigurationRCUAdapter_Factory implements Factory<AppConfigurationRCUAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<AppConfigurationRCURepository> repoProvider;

  public AppConfigurationRCUAdapter_Factory(Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AppConfigurationRCURepository> repoProvider) {
    this.contextProvider = contextProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public AppConfigurationRCUAdapter get() {
    // A fresh adapter is constructed on every call; whether adapters share their dependencies
    // depends on what the providers return.
    return newInstance(contextProvider.get(), appConfigurationProvider.get(), repoProvider.get());
  }

  public static AppConfigurationRCUAdapter_Factory create(Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AppConfigurationRCURepository> repoProvider) {
    return new AppConfigurationRCUAdapter_Factory(contextProvider, appConfigurationProvider, repoProvider);
  }

  /**
   * Parameters follow the constructor's order, so callers holding ready values can skip the
   * Providers.
   */
  public static AppConfigurationRCUAdapter newInstance(Context context,
      AppConfiguration appConfiguration, AppConfigurationRCURepository repo) {
    return new AppConfigurationRCUAdapter(context, appConfiguration, repo);
  }
}

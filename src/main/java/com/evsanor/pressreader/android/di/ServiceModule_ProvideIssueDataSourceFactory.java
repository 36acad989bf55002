/*
 * Supplies an IssueDataSource to Dagger from four resolved dependencies passed to ServiceModule,
 * with a null check on the result. Its DqRequestHelper input is a type that ServiceModule also
 * provides, built from a Context, a GeneralAppInfo and a ServiceMapper, so this factory sits one
 * step above that one in the same module.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.net.datasource.IssueDataSource;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideIssueDataSourceFactory implements Factory<IssueDataSource> {
  private final ServiceModule module;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<DqRequestHelper> requestHelperProvider;

  public ServiceModule_ProvideIssueDataSourceFactory(ServiceModule module,
      Provider<AppConfiguration> appConfigurationProvider, Provider<Context> contextProvider,
      Provider<GeneralInfo> generalInfoProvider, Provider<DqRequestHelper> requestHelperProvider) {
    this.module = module;
    this.appConfigurationProvider = appConfigurationProvider;
    this.contextProvider = contextProvider;
    this.generalInfoProvider = generalInfoProvider;
    this.requestHelperProvider = requestHelperProvider;
  }

  @Override
  public IssueDataSource get() {
    // Providers are called left to right, configuration first and request helper last. Every call
    // to get() asks each of them again.
    return provideIssueDataSource(module, appConfigurationProvider.get(), contextProvider.get(), generalInfoProvider.get(), requestHelperProvider.get());
  }

  public static ServiceModule_ProvideIssueDataSourceFactory create(ServiceModule module,
      Provider<AppConfiguration> appConfigurationProvider, Provider<Context> contextProvider,
      Provider<GeneralInfo> generalInfoProvider, Provider<DqRequestHelper> requestHelperProvider) {
    return new ServiceModule_ProvideIssueDataSourceFactory(module, appConfigurationProvider, contextProvider, generalInfoProvider, requestHelperProvider);
  }

  /**
   * Arguments reach the module method in the same order they arrive, and a null return throws
   * NullPointerException.
   */
  public static IssueDataSource provideIssueDataSource(ServiceModule module,
      AppConfiguration appConfiguration, Context context, GeneralInfo generalInfo,
      DqRequestHelper requestHelper) {
    return Preconditions.checkNotNullFromProvides(module.provideIssueDataSource(appConfiguration, context, generalInfo, requestHelper));
  }
}

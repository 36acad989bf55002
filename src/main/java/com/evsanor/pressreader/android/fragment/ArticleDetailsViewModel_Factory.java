/*
 * Produces ArticleDetailsViewModel objects for the dependency graph. get reads the crash reporting
 * service and the service manager from their providers and passes them to newInstance, which calls
 * the constructor. create wraps the constructor and calls neither provider.
 */
package com.evsanor.pressreader.android.fragment;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticleDetailsViewModel_Factory implements Factory<ArticleDetailsViewModel> {
  private final Provider<CrashReportService> crashReportServiceProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public ArticleDetailsViewModel_Factory(Provider<CrashReportService> crashReportServiceProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.crashReportServiceProvider = crashReportServiceProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public ArticleDetailsViewModel get() {
    // The providers are read in the constructor's parameter order, crash reporting first and then
    // the service manager. This is repeated on each call, so every get builds a separate view
    // model.
    return newInstance(crashReportServiceProvider.get(), serviceManagerProvider.get());
  }

  public static ArticleDetailsViewModel_Factory create(
      Provider<CrashReportService> crashReportServiceProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new ArticleDetailsViewModel_Factory(crashReportServiceProvider, serviceManagerProvider);
  }

  public static ArticleDetailsViewModel newInstance(CrashReportService crashReportService,
      ServiceManager serviceManager) {
    // Lets callers that already hold both dependencies build the view model without going through
    // providers.
    return new ArticleDetailsViewModel(crashReportService, serviceManager);
  }
}

/*
 * Supplies PaymentViewModel instances for Dagger from eight dependency providers. One of them is a
 * PaymentDataDelegate provider, which can be the PaymentDataDelegate_Factory in this package
 * because Dagger's Factory is itself a Provider, so building a view model may first build a
 * delegate. get() resolves all eight providers and passes them through newInstance to the
 * PaymentViewModel constructor.
 */
package com.evsanor.pressreader.android.paymentflow;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.net.datasource.InAppDataSource;
import com.evsanor.pressreader.android.core.net.repository.IssueRepository;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<BillingServiceFacade> billingServiceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<InAppDataSource> inAppDataSourceProvider;

  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<UserSettings> userSettingsProvider;

  /**
   * Resolved on every get(), so each view model receives whatever delegate this provider returns
   * at that moment; with an unscoped delegate factory, two view models do not share one delegate.
   */
  private final Provider<PaymentDataDelegate> paymentDataDelegateProvider;

  private final Provider<AnalyticsService> analyticsTrackerProvider;

  public PaymentViewModel_Factory(Provider<IssueRepository> issueRepositoryProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<InAppDataSource> inAppDataSourceProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PaymentDataDelegate> paymentDataDelegateProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.billingServiceProvider = billingServiceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.inAppDataSourceProvider = inAppDataSourceProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.paymentDataDelegateProvider = paymentDataDelegateProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public PaymentViewModel get() {
    // Providers are called in field order, so a delegate provider that needs billing or
    // configuration of its own resolves those again, after billingServiceProvider and
    // appConfigurationProvider have already been called.
    return newInstance(issueRepositoryProvider.get(), billingServiceProvider.get(), appConfigurationProvider.get(), inAppDataSourceProvider.get(), resourcesManagerProvider.get(), userSettingsProvider.get(), paymentDataDelegateProvider.get(), analyticsTrackerProvider.get());
  }

  /**
   * Same as calling the constructor; every call returns a separate factory that holds the given
   * providers.
   */
  public static PaymentViewModel_Factory create(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<InAppDataSource> inAppDataSourceProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PaymentDataDelegate> paymentDataDelegateProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    return new PaymentViewModel_Factory(issueRepositoryProvider, billingServiceProvider, appConfigurationProvider, inAppDataSourceProvider, resourcesManagerProvider, userSettingsProvider, paymentDataDelegateProvider, analyticsTrackerProvider);
  }

  /**
   * Builds a view model from objects the caller already holds, with no providers; argument order
   * mirrors the PaymentViewModel constructor, so changing that constructor means updating this
   * method, get() and create together.
   */
  public static PaymentViewModel newInstance(IssueRepository issueRepository,
      BillingServiceFacade billingService, AppConfiguration appConfiguration,
      InAppDataSource inAppDataSource, ResourcesManager resourcesManager,
      UserSettings userSettings, PaymentDataDelegate paymentDataDelegate,
      AnalyticsService analyticsTracker) {
    return new PaymentViewModel(issueRepository, billingService, appConfiguration, inAppDataSource, resourcesManager, userSettings, paymentDataDelegate, analyticsTracker);
  }
}

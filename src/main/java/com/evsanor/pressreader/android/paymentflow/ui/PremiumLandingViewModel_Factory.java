/*
 * Creates PremiumLandingViewModel instances for Dagger from nine injected dependencies. Each
 * dependency is held as a Provider passed to the constructor or create. get() resolves every
 * provider and forwards the nine values to newInstance, which calls the view model constructor.
 * Nothing is cached, so each get() builds a fresh view model and resolves each dependency again.
 */
package com.evsanor.pressreader.android.paymentflow.ui;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.net.datasource.InAppDataSource;
import com.evsanor.pressreader.android.core.net.repository.IssueRepository;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;
import com.evsanor.pressreader.android.paymentflow.PaymentDataDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PremiumLandingViewModel_Factory implements Factory<PremiumLandingViewModel> {
  /**
   * Providers are stored unresolved, so dependencies are obtained only when a view model is
   * requested, not when the factory is built.
   */
  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<BillingServiceFacade> billingServiceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<InAppDataSource> inAppDataSourceProvider;

  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<AnalyticsService> analyticsTrackerProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<NewspaperDbAdapter> newspaperDbAdapterProvider;

  private final Provider<PaymentDataDelegate> paymentDataDelegateProvider;

  /**
   * The constructor, create and newInstance take their parameters in the same positional order.
   * Keeping all three aligned matters, because get() relies on that order to put each value in the
   * matching slot.
   */
  public PremiumLandingViewModel_Factory(Provider<IssueRepository> issueRepositoryProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<InAppDataSource> inAppDataSourceProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<NewspaperDbAdapter> newspaperDbAdapterProvider,
      Provider<PaymentDataDelegate> paymentDataDelegateProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.billingServiceProvider = billingServiceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.inAppDataSourceProvider = inAppDataSourceProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.newspaperDbAdapterProvider = newspaperDbAdapterProvider;
    this.paymentDataDelegateProvider = paymentDataDelegateProvider;
  }

  @Override
  public PremiumLandingViewModel get() {
    // Java evaluates the arguments left to right, so if one provider throws, later ones are not
    // consulted and no view model is created.
    return newInstance(issueRepositoryProvider.get(), billingServiceProvider.get(), appConfigurationProvider.get(), inAppDataSourceProvider.get(), resourcesManagerProvider.get(), analyticsTrackerProvider.get(), serviceManagerProvider.get(), newspaperDbAdapterProvider.get(), paymentDataDelegateProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It adds no checks, so null providers are
   * accepted here and only fail when get() dereferences them.
   */
  public static PremiumLandingViewModel_Factory create(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<InAppDataSource> inAppDataSourceProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<NewspaperDbAdapter> newspaperDbAdapterProvider,
      Provider<PaymentDataDelegate> paymentDataDelegateProvider) {
    return new PremiumLandingViewModel_Factory(issueRepositoryProvider, billingServiceProvider, appConfigurationProvider, inAppDataSourceProvider, resourcesManagerProvider, analyticsTrackerProvider, serviceManagerProvider, newspaperDbAdapterProvider, paymentDataDelegateProvider);
  }

  /**
   * Usable without providers when the caller already holds all nine values; it forwards them
   * unchanged to the constructor in the same order.
   */
  public static PremiumLandingViewModel newInstance(IssueRepository issueRepository,
      BillingServiceFacade billingService, AppConfiguration appConfiguration,
      InAppDataSource inAppDataSource, ResourcesManager resourcesManager,
      AnalyticsService analyticsTracker, ServiceManager serviceManager,
      NewspaperDbAdapter newspaperDbAdapter, PaymentDataDelegate paymentDataDelegate) {
    return new PremiumLandingViewModel(issueRepository, billingService, appConfiguration, inAppDataSource, resourcesManager, analyticsTracker, serviceManager, newspaperDbAdapter, paymentDataDelegate);
  }
}

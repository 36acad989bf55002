/*
 * Builds NewOrderViewModel instances for Dagger from eleven providers. They cover service
 * reachability, the service manager, the subscription and issue repositories, billing, the
 * newspaper database adapter, hotzone, analytics, configuration, user settings and co-branding.
 * The constructor or create stores the providers. get pulls one value from every provider and
 * passes them all to newInstance, which calls the view model constructor. newInstance is static
 * and takes ready values, so code that already holds the dependencies can build a view model
 * without any providers.
 */
package com.evsanor.pressreader.android.ui;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.net.repository.IssueRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewOrderViewModel_Factory implements Factory<NewOrderViewModel> {
  private final Provider<ServiceReachability> serviceReachabilityProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<BillingServiceFacade> billingServiceProvider;

  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<NewspaperDbAdapter> newspaperAdapterProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<AnalyticsService> analyticsTrackerProvider;

  private final Provider<AppConfiguration> applicationConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider;

  /**
   * Only stores the providers and never asks any of them for a value, so building the factory
   * resolves none of the view model's dependencies.
   */
  public NewOrderViewModel_Factory(Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<NewspaperDbAdapter> newspaperAdapterProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<AppConfiguration> applicationConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider) {
    this.serviceReachabilityProvider = serviceReachabilityProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.billingServiceProvider = billingServiceProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.newspaperAdapterProvider = newspaperAdapterProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.getCoBrandingUseCasesProvider = getCoBrandingUseCasesProvider;
  }

  @Override
  public NewOrderViewModel get() {
    return newInstance(serviceReachabilityProvider.get(), serviceManagerProvider.get(), subscriptionsRepositoryProvider.get(), billingServiceProvider.get(), issueRepositoryProvider.get(), newspaperAdapterProvider.get(), hotzoneControllerProvider.get(), analyticsTrackerProvider.get(), applicationConfigurationProvider.get(), userSettingsProvider.get(), getCoBrandingUseCasesProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static NewOrderViewModel_Factory create(
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<NewspaperDbAdapter> newspaperAdapterProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<AppConfiguration> applicationConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider) {
    return new NewOrderViewModel_Factory(serviceReachabilityProvider, serviceManagerProvider, subscriptionsRepositoryProvider, billingServiceProvider, issueRepositoryProvider, newspaperAdapterProvider, hotzoneControllerProvider, analyticsTrackerProvider, applicationConfigurationProvider, userSettingsProvider, getCoBrandingUseCasesProvider);
  }

  /**
   * The parameter order mirrors the NewOrderViewModel constructor. Each of the eleven types
   * differs, so passing values in the wrong order would fail to compile rather than silently swap
   * dependencies.
   */
  public static NewOrderViewModel newInstance(ServiceReachability serviceReachability,
      ServiceManager serviceManager, SubscriptionsRepository subscriptionsRepository,
      BillingServiceFacade billingService, IssueRepository issueRepository,
      NewspaperDbAdapter newspaperAdapter, HotzoneController hotzoneController,
      AnalyticsService analyticsTracker, AppConfiguration applicationConfiguration,
      UserSettings userSettings, GetCoBrandingUseCases getCoBrandingUseCases) {
    // No null checks are made here, and the values are handed unchanged to the view model
    // constructor.
    return new NewOrderViewModel(serviceReachability, serviceManager, subscriptionsRepository, billingService, issueRepository, newspaperAdapter, hotzoneController, analyticsTracker, applicationConfiguration, userSettings, getCoBrandingUseCases);
  }
}

/*
 * Builds BundlePaymentOptionsViewModel instances from nine providers: bundle and issue data,
 * billing, in-app data, configuration, user settings, payment data, resources and analytics. The
 * constructor, or the static create, captures the providers. Each get() draws one value from all
 * nine and passes them to newInstance, which calls the view model constructor in the same
 * positional order. Nothing else is stored, so each get() yields a distinct view model. Whether
 * its dependencies are shared with other instances depends on how the providers themselves are
 * scoped.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.net.datasource.InAppDataSource;
import com.evsanor.pressreader.android.core.net.repository.IssueRepository;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;
import com.evsanor.pressreader.android.paymentflow.PaymentDataDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BundlePaymentOptionsViewModel_Factory implements Factory<BundlePaymentOptionsViewModel> {
  private final Provider<BundleRepository> bundleRepositoryProvider;

  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<IssueRepository> issueRepositoryProvider;

  /**
   * The field is named for a billing service, but it supplies a BillingServiceFacade, which
   * newInstance receives as billingServiceFacade.
   */
  private final Provider<BillingServiceFacade> billingServiceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<InAppDataSource> inAppDataSourceProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<PaymentDataDelegate> paymentDataDelegateProvider;

  /**
   * Supplies an AnalyticsService even though the field is named for a tracker; it becomes the last
   * constructor argument.
   */
  private final Provider<AnalyticsService> analyticsTrackerProvider;

  public BundlePaymentOptionsViewModel_Factory(Provider<BundleRepository> bundleRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<InAppDataSource> inAppDataSourceProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PaymentDataDelegate> paymentDataDelegateProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    // No null checks are made here, so a null provider only surfaces as a NullPointerException
    // when get() calls it.
    this.bundleRepositoryProvider = bundleRepositoryProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.billingServiceProvider = billingServiceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.inAppDataSourceProvider = inAppDataSourceProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.paymentDataDelegateProvider = paymentDataDelegateProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public BundlePaymentOptionsViewModel get() {
    // The providers are called left to right, from the bundle repository to analytics. If one
    // fails, the later providers are never called and no view model is built.
    return newInstance(bundleRepositoryProvider.get(), resourcesManagerProvider.get(), issueRepositoryProvider.get(), billingServiceProvider.get(), appConfigurationProvider.get(), inAppDataSourceProvider.get(), userSettingsProvider.get(), paymentDataDelegateProvider.get(), analyticsTrackerProvider.get());
  }

  public static BundlePaymentOptionsViewModel_Factory create(
      Provider<BundleRepository> bundleRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<InAppDataSource> inAppDataSourceProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PaymentDataDelegate> paymentDataDelegateProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    return new BundlePaymentOptionsViewModel_Factory(bundleRepositoryProvider, resourcesManagerProvider, issueRepositoryProvider, billingServiceProvider, appConfigurationProvider, inAppDataSourceProvider, userSettingsProvider, paymentDataDelegateProvider, analyticsTrackerProvider);
  }

  /**
   * Every parameter type is distinct, so arguments passed in the wrong order fail to compile
   * instead of silently swapping dependencies. Code that already holds the nine values can call
   * this method directly and skip the providers.
   */
  public static BundlePaymentOptionsViewModel newInstance(BundleRepository bundleRepository,
      ResourcesManager resourcesManager, IssueRepository issueRepository,
      BillingServiceFacade billingServiceFacade, AppConfiguration appConfiguration,
      InAppDataSource inAppDataSource, UserSettings userSettings,
      PaymentDataDelegate paymentDataDelegate, AnalyticsService analyticsTracker) {
    return new BundlePaymentOptionsViewModel(bundleRepository, resourcesManager, issueRepository, billingServiceFacade, appConfiguration, inAppDataSource, userSettings, paymentDataDelegate, analyticsTracker);
  }
}

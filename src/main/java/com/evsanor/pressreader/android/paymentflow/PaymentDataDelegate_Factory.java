/*
 * Builds PaymentDataDelegate objects for Dagger from seven dependency providers. The constructor
 * or the static create method stores the providers. get() then pulls one value from each provider
 * and passes them, in constructor order, to newInstance, which calls the PaymentDataDelegate
 * constructor directly. newInstance can also be called with objects already in hand, with no
 * providers involved.
 */
package com.evsanor.pressreader.android.paymentflow;

import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentDataDelegate_Factory implements Factory<PaymentDataDelegate> {
  /**
   * Providers are kept rather than their values, so nothing is resolved until get() runs; each
   * field matches one constructor parameter of PaymentDataDelegate.
   */
  private final Provider<BundleRepository> bundleRepositoryProvider;

  private final Provider<SubscriptionsRepository> subscriptionRepositoryProvider;

  private final Provider<TrialEligibilityService> trialEligibilityServiceProvider;

  private final Provider<BillingServiceFacade> billingServiceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public PaymentDataDelegate_Factory(Provider<BundleRepository> bundleRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionRepositoryProvider,
      Provider<TrialEligibilityService> trialEligibilityServiceProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.bundleRepositoryProvider = bundleRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.trialEligibilityServiceProvider = trialEligibilityServiceProvider;
    this.billingServiceProvider = billingServiceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public PaymentDataDelegate get() {
    // Every call asks each of the seven providers once, in field order, and returns a new
    // PaymentDataDelegate; whether the dependencies are shared between calls depends only on how
    // those providers are scoped, not on this class.
    return newInstance(bundleRepositoryProvider.get(), subscriptionRepositoryProvider.get(), trialEligibilityServiceProvider.get(), billingServiceProvider.get(), appConfigurationProvider.get(), userProfileRepositoryProvider.get(), userSettingsProvider.get());
  }

  /**
   * Static equivalent of the constructor that adds nothing beyond it; each call creates a separate
   * factory, so callers should keep the result rather than calling this repeatedly.
   */
  public static PaymentDataDelegate_Factory create(
      Provider<BundleRepository> bundleRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionRepositoryProvider,
      Provider<TrialEligibilityService> trialEligibilityServiceProvider,
      Provider<BillingServiceFacade> billingServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new PaymentDataDelegate_Factory(bundleRepositoryProvider, subscriptionRepositoryProvider, trialEligibilityServiceProvider, billingServiceProvider, appConfigurationProvider, userProfileRepositoryProvider, userSettingsProvider);
  }

  /**
   * Argument order mirrors the PaymentDataDelegate constructor, so adding or reordering a
   * constructor parameter means changing this call, get() and create together.
   */
  public static PaymentDataDelegate newInstance(BundleRepository bundleRepository,
      SubscriptionsRepository subscriptionRepository,
      TrialEligibilityService trialEligibilityService, BillingServiceFacade billingService,
      AppConfiguration appConfiguration, UserProfileRepository userProfileRepository,
      UserSettings userSettings) {
    return new PaymentDataDelegate(bundleRepository, subscriptionRepository, trialEligibilityService, billingService, appConfiguration, userProfileRepository, userSettings);
  }
}

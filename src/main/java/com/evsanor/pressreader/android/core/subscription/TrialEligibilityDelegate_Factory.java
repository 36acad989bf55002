/*
 * Builds TrialEligibilityDelegate objects for Dagger. The factory keeps one provider for the
 * billing facade and one for the trial eligibility service. Each get() call takes a value from
 * both, billing first, and passes them to newInstance, which runs the constructor. create only
 * wraps the two providers, and nothing is built until get() is called.
 */
package com.evsanor.pressreader.android.core.subscription;

import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrialEligibilityDelegate_Factory implements Factory<TrialEligibilityDelegate> {
  private final Provider<BillingServiceFacade> billingServiceFacadeProvider;

  private final Provider<TrialEligibilityService> trialEligibilityServiceProvider;

  public TrialEligibilityDelegate_Factory(
      Provider<BillingServiceFacade> billingServiceFacadeProvider,
      Provider<TrialEligibilityService> trialEligibilityServiceProvider) {
    this.billingServiceFacadeProvider = billingServiceFacadeProvider;
    this.trialEligibilityServiceProvider = trialEligibilityServiceProvider;
  }

  @Override
  public TrialEligibilityDelegate get() {
    return newInstance(billingServiceFacadeProvider.get(), trialEligibilityServiceProvider.get());
  }

  public static TrialEligibilityDelegate_Factory create(
      Provider<BillingServiceFacade> billingServiceFacadeProvider,
      Provider<TrialEligibilityService> trialEligibilityServiceProvider) {
    return new TrialEligibilityDelegate_Factory(billingServiceFacadeProvider, trialEligibilityServiceProvider);
  }

  /**
   * Lets a delegate be built without providers when both dependencies are already at hand; the
   * argument order must match the constructor's.
   */
  public static TrialEligibilityDelegate newInstance(BillingServiceFacade billingServiceFacade,
      TrialEligibilityService trialEligibilityService) {
    return new TrialEligibilityDelegate(billingServiceFacade, trialEligibilityService);
  }
}

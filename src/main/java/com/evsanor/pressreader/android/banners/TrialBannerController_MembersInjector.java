/*
 * Fills TrialBannerController's three injected fields through Dagger's MembersInjector contract.
 * Each instance keeps one Provider per field, and injectMembers asks each provider for a value and
 * writes it straight into the controller's field. The static create method builds an injector from
 * the three providers. The static inject methods let callers set a single field without an
 * injector. Because the fields are assigned directly, they must stay non-private and this class
 * must stay in the controller's package.
 */
package com.evsanor.pressreader.android.banners;

import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrialBannerController_MembersInjector
    implements MembersInjector<TrialBannerController> {
  /**
   * Each provider is queried again on every injection, so whether controllers share an instance
   * depends on the provider, not on this class.
   */
  private final Provider<TrialEligibilityService> mTrialServiceProvider;

  private final Provider<SubscriptionsRepository> mSubscriptionsRepositoryProvider;

  private final Provider<UserProfileRepository> mUserRepositoryProvider;

  public TrialBannerController_MembersInjector(
      Provider<TrialEligibilityService> mTrialServiceProvider,
      Provider<SubscriptionsRepository> mSubscriptionsRepositoryProvider,
      Provider<UserProfileRepository> mUserRepositoryProvider) {
    this.mTrialServiceProvider = mTrialServiceProvider;
    this.mSubscriptionsRepositoryProvider = mSubscriptionsRepositoryProvider;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
  }

  public static MembersInjector<TrialBannerController> create(
      Provider<TrialEligibilityService> mTrialServiceProvider,
      Provider<SubscriptionsRepository> mSubscriptionsRepositoryProvider,
      Provider<UserProfileRepository> mUserRepositoryProvider) {
    return new TrialBannerController_MembersInjector(
        mTrialServiceProvider, mSubscriptionsRepositoryProvider, mUserRepositoryProvider);
  }

  @Override
  public void injectMembers(TrialBannerController instance) {
    // Fields are filled in a fixed order: trial service, subscriptions repository, then user
    // repository.
    injectMTrialService(instance, mTrialServiceProvider.get());
    injectMSubscriptionsRepository(instance, mSubscriptionsRepositoryProvider.get());
    injectMUserRepository(instance, mUserRepositoryProvider.get());
  }

  public static void injectMTrialService(
      TrialBannerController instance, TrialEligibilityService mTrialService) {
    // A plain field write, with no null check on the supplied service.
    instance.mTrialService = mTrialService;
  }

  public static void injectMSubscriptionsRepository(
      TrialBannerController instance, SubscriptionsRepository mSubscriptionsRepository) {
    instance.mSubscriptionsRepository = mSubscriptionsRepository;
  }

  public static void injectMUserRepository(
      TrialBannerController instance, UserProfileRepository mUserRepository) {
    instance.mUserRepository = mUserRepository;
  }
}

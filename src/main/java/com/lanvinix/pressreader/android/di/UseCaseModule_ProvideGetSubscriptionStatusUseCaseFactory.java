/*
 * Supplies GetSubscriptionStatusUseCase from an IssueRepository, a SubscriptionsRepository and a
 * BillingServiceFacade. get resolves the three providers in that order and calls the module's
 * provideGetSubscriptionStatusUseCase through the static helper, which turns a null result into a
 * NullPointerException. create and the constructor store the providers and nothing more.
 */
package com.lanvinix.pressreader.android.di;

import com.evsanor.pressreader.android.core.net.repository.IssueRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;
import com.lanvinix.pressreader.android.domain.interactor.subscription.GetSubscriptionStatusUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideGetSubscriptionStatusUseCase; not scoped, so every get builds a new use case.
 */
public final class UseCaseModule_ProvideGetSubscriptionStatusUseCaseFactory implements Factory<GetSubscriptionStatusUseCase> {
  private final UseCaseModule module;

  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  /**
   * The third and last dependency. It keeps the name billiServiceProvider, and the same name is
   * used for the matching parameter of the static helper.
   */
  private final Provider<BillingServiceFacade> billiServiceProvider;

  public UseCaseModule_ProvideGetSubscriptionStatusUseCaseFactory(UseCaseModule module,
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<BillingServiceFacade> billiServiceProvider) {
    this.module = module;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.billiServiceProvider = billiServiceProvider;
  }

  @Override
  public GetSubscriptionStatusUseCase get() {
    // Providers are asked on every call. The objects passed in are therefore whatever each
    // provider's own binding returns, and this factory retains none of them.
    return provideGetSubscriptionStatusUseCase(module, issueRepositoryProvider.get(), subscriptionsRepositoryProvider.get(), billiServiceProvider.get());
  }

  public static UseCaseModule_ProvideGetSubscriptionStatusUseCaseFactory create(UseCaseModule module,
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<BillingServiceFacade> billiServiceProvider) {
    return new UseCaseModule_ProvideGetSubscriptionStatusUseCaseFactory(module, issueRepositoryProvider, subscriptionsRepositoryProvider, billiServiceProvider);
  }

  public static GetSubscriptionStatusUseCase provideGetSubscriptionStatusUseCase(UseCaseModule instance, IssueRepository issueRepository, SubscriptionsRepository subscriptionsRepository, BillingServiceFacade billiService) {
    // Takes resolved dependencies directly, so it needs no providers. A null from the module still
    // fails here.
    return Preconditions.checkNotNullFromProvides(instance.provideGetSubscriptionStatusUseCase(issueRepository, subscriptionsRepository, billiService));
  }
}

/*
 * Assembles an AccountsMenuAdapter from three delegates: PremiumBannerDelegate,
 * AccountActionDelegate and AccountServiceDelegate. The constructor stores the three providers
 * untouched; they are resolved only in get, which passes the results to newInstance and from there
 * to the adapter's constructor. Because it is a Dagger Factory, it can serve as the
 * Provider<AccountsMenuAdapter> that AccountsMenuFragment_MembersInjector reads from.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountsMenuAdapter_Factory implements Factory<AccountsMenuAdapter> {
  private final Provider<PremiumBannerDelegate> premiumBannerDelegateProvider;

  private final Provider<AccountActionDelegate> accountActionDelegateProvider;

  private final Provider<AccountServiceDelegate> accountServiceDelegateProvider;

  public AccountsMenuAdapter_Factory(
      Provider<PremiumBannerDelegate> premiumBannerDelegateProvider,
      Provider<AccountActionDelegate> accountActionDelegateProvider,
      Provider<AccountServiceDelegate> accountServiceDelegateProvider) {
    this.premiumBannerDelegateProvider = premiumBannerDelegateProvider;
    this.accountActionDelegateProvider = accountActionDelegateProvider;
    this.accountServiceDelegateProvider = accountServiceDelegateProvider;
  }

  @Override
  public AccountsMenuAdapter get() {
    // Suppose the providers are the three delegate factories in this package. Each of those
    // constructs a new delegate on every get, so each call here yields a new adapter holding three
    // new delegates.
    return newInstance(premiumBannerDelegateProvider.get(), accountActionDelegateProvider.get(), accountServiceDelegateProvider.get());
  }

  public static AccountsMenuAdapter_Factory create(
      Provider<PremiumBannerDelegate> premiumBannerDelegateProvider,
      Provider<AccountActionDelegate> accountActionDelegateProvider,
      Provider<AccountServiceDelegate> accountServiceDelegateProvider) {
    return new AccountsMenuAdapter_Factory(premiumBannerDelegateProvider, accountActionDelegateProvider, accountServiceDelegateProvider);
  }

  public static AccountsMenuAdapter newInstance(PremiumBannerDelegate premiumBannerDelegate,
      AccountActionDelegate accountActionDelegate,
      AccountServiceDelegate accountServiceDelegate) {
    // The delegates are passed in a fixed order: banner, action, service.
    return new AccountsMenuAdapter(premiumBannerDelegate, accountActionDelegate, accountServiceDelegate);
  }
}

/*
 * Builds AccountItemPmMapper objects for Dagger from a ServiceReachability provider.
 */
package com.evsanor.pressreader.android.accounts.mapper.account;

import com.evsanor.pressreader.android.core.ServiceReachability;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountItemPmMapper_Factory implements Factory<AccountItemPmMapper> {
  private final Provider<ServiceReachability> serviceReachabilityProvider;

  public AccountItemPmMapper_Factory(
      Provider<ServiceReachability> serviceReachabilityProvider) {
    this.serviceReachabilityProvider = serviceReachabilityProvider;
  }

  @Override
  public AccountItemPmMapper get() {
    // The provider is queried on every get, so each new mapper receives whatever instance the
    // provider returns at that moment.
    return newInstance(serviceReachabilityProvider.get());
  }

  public static AccountItemPmMapper_Factory create(
      Provider<ServiceReachability> serviceReachabilityProvider) {
    return new AccountItemPmMapper_Factory(serviceReachabilityProvider);
  }

  /**
   * Lets callers build a mapper directly from a ready dependency, bypassing providers.
   */
  public static AccountItemPmMapper newInstance(ServiceReachability serviceReachability) {
    return new AccountItemPmMapper(serviceReachability);
  }
}

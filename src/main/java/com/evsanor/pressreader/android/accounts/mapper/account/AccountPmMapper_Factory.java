/*
 * Builds AccountPmMapper objects for Dagger, each wrapping an AccountItemPmMapper obtained from
 * the supplied provider.
 */
package com.evsanor.pressreader.android.accounts.mapper.account;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPmMapper_Factory implements Factory<AccountPmMapper> {
  private final Provider<AccountItemPmMapper> accountItemPmMapperProvider;

  public AccountPmMapper_Factory(Provider<AccountItemPmMapper> accountItemPmMapperProvider) {
    this.accountItemPmMapperProvider = accountItemPmMapperProvider;
  }

  @Override
  public AccountPmMapper get() {
    // Each get asks the provider anew and constructs a new AccountPmMapper. Whether the item
    // mapper is shared depends on how the provider was built.
    return newInstance(accountItemPmMapperProvider.get());
  }

  public static AccountPmMapper_Factory create(
      Provider<AccountItemPmMapper> accountItemPmMapperProvider) {
    return new AccountPmMapper_Factory(accountItemPmMapperProvider);
  }

  public static AccountPmMapper newInstance(AccountItemPmMapper accountItemPmMapper) {
    return new AccountPmMapper(accountItemPmMapper);
  }
}

/*
 * Injects two fields into an AccountsMenuFragment that already exists: a ViewModelProvider.Factory
 * and an AccountsMenuAdapter. injectMembers resolves one value from each stored provider and
 * passes it to a matching static setter. Each setter can also be called on its own to set just
 * that one field.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter.AccountsMenuAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountsMenuFragment_MembersInjector implements MembersInjector<AccountsMenuFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<AccountsMenuAdapter> accountsMenuAdapterProvider;

  public AccountsMenuFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AccountsMenuAdapter> accountsMenuAdapterProvider) {
    this.viewModelProvider = viewModelProvider;
    this.accountsMenuAdapterProvider = accountsMenuAdapterProvider;
  }

  public static MembersInjector<AccountsMenuFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AccountsMenuAdapter> accountsMenuAdapterProvider) {
    return new AccountsMenuFragment_MembersInjector(viewModelProvider, accountsMenuAdapterProvider);
  }

  @Override
  public void injectMembers(AccountsMenuFragment instance) {
    // The factory is set before the adapter. Neither setter reads the other field, so this order
    // does not change the result.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectAccountsMenuAdapter(instance, accountsMenuAdapterProvider.get());
  }

  public static void injectViewModelProvider(AccountsMenuFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectAccountsMenuAdapter(AccountsMenuFragment instance,
      AccountsMenuAdapter accountsMenuAdapter) {
    // Each injectMembers call asks the adapter provider again. Injecting the same fragment twice
    // overwrites the adapter with whatever the provider returns the second time.
    instance.accountsMenuAdapter = accountsMenuAdapter;
  }
}

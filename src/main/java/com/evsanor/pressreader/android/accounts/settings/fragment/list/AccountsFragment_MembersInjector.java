/*
 * Injects a ViewModelProvider.Factory into an AccountsFragment that already exists. injectMembers
 * pulls one factory from the stored provider and hands it to the static setter, which writes the
 * fragment's field directly.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.list;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountsFragment_MembersInjector implements MembersInjector<AccountsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public AccountsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AccountsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new AccountsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(AccountsFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(AccountsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // The field is assigned from outside its class, so AccountsFragment cannot declare it private.
    // Until injectMembers runs, the field keeps its default value.
    instance.viewModelProvider = viewModelProvider;
  }
}

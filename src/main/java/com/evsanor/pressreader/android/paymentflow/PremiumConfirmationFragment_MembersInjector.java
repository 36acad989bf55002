/*
 * Fills the viewModelProvider field of a PremiumConfirmationFragment with a
 * ViewModelProvider.Factory taken from a Dagger provider when injectMembers runs.
 */
package com.evsanor.pressreader.android.paymentflow;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PremiumConfirmationFragment_MembersInjector implements MembersInjector<PremiumConfirmationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public PremiumConfirmationFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PremiumConfirmationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new PremiumConfirmationFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PremiumConfirmationFragment instance) {
    // The factory is fetched anew on each injection, and the fragment's field stays unset until
    // this runs, so injection must happen before the fragment reads that field.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(PremiumConfirmationFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}

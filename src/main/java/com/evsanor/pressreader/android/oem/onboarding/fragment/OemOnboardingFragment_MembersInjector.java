/*
 * Fills the viewModelProvider field of an OemOnboardingFragment. injectMembers fetches one
 * ViewModelProvider.Factory from the stored provider and passes it to the static
 * injectViewModelProvider, which assigns the field directly, so that field must be reachable from
 * this package.
 */
package com.evsanor.pressreader.android.oem.onboarding.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OemOnboardingFragment_MembersInjector implements MembersInjector<OemOnboardingFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public OemOnboardingFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<OemOnboardingFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new OemOnboardingFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(OemOnboardingFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(OemOnboardingFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // Plain assignment: it replaces any earlier value, and a null argument leaves the field null.
    instance.viewModelProvider = viewModelProvider;
  }
}

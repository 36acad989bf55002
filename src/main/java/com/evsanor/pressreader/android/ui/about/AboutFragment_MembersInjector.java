/*
 * Sets the single ViewModelProvider.Factory field of an AboutFragment from a Dagger provider.
 * injectMembers fetches one value and passes it to the static injectViewModelProvider, which can
 * also be called directly.
 */
package com.evsanor.pressreader.android.ui.about;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public AboutFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AboutFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new AboutFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    // Fetches a value from the provider on every call, so injecting the same fragment twice
    // overwrites the field.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Injects ViewModelProvider.Factory
   */
  public static void injectViewModelProvider(AboutFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}

/*
 * Sets the ViewModelProvider.Factory field of an EmptyUserInterestsFragment from a Dagger
 * provider. The constructor or create keeps the provider, and injectMembers fetches one value per
 * call and hands it to the static injectViewModelProvider.
 */
package com.evsanor.pressreader.android.userinterests;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmptyUserInterestsFragment_MembersInjector implements MembersInjector<EmptyUserInterestsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public EmptyUserInterestsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<EmptyUserInterestsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new EmptyUserInterestsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(EmptyUserInterestsFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Injects ViewModelProvider.Factory
   */
  public static void injectViewModelProvider(EmptyUserInterestsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // Writes the field directly with no check, so the fragment field must stay visible within this
    // package and a null value is stored unchanged.
    instance.viewModelProvider = viewModelProvider;
  }
}

/*
 * Sets the ViewModelProvider.Factory field of an existing RadioFragment, calling the stored
 * Provider's get() on every injectMembers call. The static injectViewModelProvider sets the same
 * field from a value passed in directly.
 */
package com.evsanor.pressreader.android.radio.v2.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RadioFragment_MembersInjector implements MembersInjector<RadioFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public RadioFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<RadioFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new RadioFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(RadioFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * A direct field write, so the fragment's field must stay non-private.
   */
  public static void injectViewModelProvider(RadioFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}

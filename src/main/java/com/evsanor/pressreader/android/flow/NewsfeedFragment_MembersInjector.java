/*
 * Supplies a newsfeed fragment with its view model factory; the stored provider is asked once per
 * injectMembers call, and the static setter writes the result into the fragment.
 */
package com.evsanor.pressreader.android.flow;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsfeedFragment_MembersInjector implements MembersInjector<NewsfeedFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public NewsfeedFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<NewsfeedFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new NewsfeedFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(NewsfeedFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Usable on its own to set the field with a ready factory; the field must be visible from this
   * package for the direct assignment.
   */
  public static void injectViewModelProvider(NewsfeedFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}

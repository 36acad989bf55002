/*
 * Sets the view model factory field on a HomeFeedFragment. The constructor and create only store
 * the provider, and injectMembers takes a fresh factory from it each time it runs.
 */
package com.evsanor.pressreader.android.flow.homefeed;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFeedFragment_MembersInjector implements MembersInjector<HomeFeedFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public HomeFeedFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<HomeFeedFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new HomeFeedFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(HomeFeedFragment instance) {
    // The provider is asked at injection time, not at construction, so each injected fragment gets
    // whatever that provider returns at that moment.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(HomeFeedFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // This is a static entry for callers that already hold a factory, and it writes the field
    // directly, so the field must not be private.
    instance.viewModelProvider = viewModelProvider;
  }
}

/*
 * Gives a PublicationsFragment its ViewModelProvider.Factory. injectMembers fetches one value from
 * the held provider on each call, and the static helper assigns it straight to the fragment's
 * field, which therefore cannot be private.
 */
package com.evsanor.pressreader.android.publications.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationsFragment_MembersInjector implements MembersInjector<PublicationsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public PublicationsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PublicationsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new PublicationsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PublicationsFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Static, so a caller holding a factory value can set the field without any provider. It
   * overwrites any earlier value and does no null check.
   */
  public static void injectViewModelProvider(PublicationsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}

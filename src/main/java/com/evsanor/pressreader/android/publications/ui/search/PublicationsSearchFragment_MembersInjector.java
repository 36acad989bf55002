/*
 * Fills the viewModelProvider field of a PublicationsSearchFragment that already exists, taking
 * the ViewModelProvider.Factory from a stored provider at injection time rather than when the
 * injector is built.
 */
package com.evsanor.pressreader.android.publications.ui.search;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationsSearchFragment_MembersInjector implements MembersInjector<PublicationsSearchFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public PublicationsSearchFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PublicationsSearchFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new PublicationsSearchFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PublicationsSearchFragment instance) {
    // The provider is asked once per injectMembers call, so injecting the same fragment twice
    // overwrites the field with the second result.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(PublicationsSearchFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // Direct assignment needs the fragment's field to be visible to this package. Nothing here
    // checks for null.
    instance.viewModelProvider = viewModelProvider;
  }
}

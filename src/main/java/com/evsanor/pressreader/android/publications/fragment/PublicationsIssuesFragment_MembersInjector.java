/*
 * Supplies a PublicationsIssuesFragment with its ViewModelProvider.Factory. injectMembers asks the
 * single held provider for a value on every call, and the static helper assigns it to the
 * fragment's field, which cannot be private.
 */
package com.evsanor.pressreader.android.publications.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationsIssuesFragment_MembersInjector implements MembersInjector<PublicationsIssuesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public PublicationsIssuesFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PublicationsIssuesFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new PublicationsIssuesFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PublicationsIssuesFragment instance) {
    // Calling injectMembers again fetches a fresh value from the provider and replaces the earlier
    // one.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(PublicationsIssuesFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}

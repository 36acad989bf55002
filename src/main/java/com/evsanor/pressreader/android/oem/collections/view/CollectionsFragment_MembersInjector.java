/*
 * Hands a CollectionsFragment the ViewModelProvider.Factory it needs: injectMembers gets one
 * factory from the stored provider per call and delegates to the static injectViewModelProvider,
 * which assigns the fragment's viewModelProvider field.
 */
package com.evsanor.pressreader.android.oem.collections.view;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectionsFragment_MembersInjector implements MembersInjector<CollectionsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public CollectionsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CollectionsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new CollectionsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CollectionsFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(CollectionsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // The field is assigned directly, so it has to be reachable from this package; whatever value
    // arrives, null included, replaces the previous one.
    instance.viewModelProvider = viewModelProvider;
  }
}

/*
 * Sets the single view model field of an existing OemMyLibrarySeeAllFragment from a provider of
 * OemDownloadedViewViewModel, which is the same view model type the My Library fragment's injector
 * supplies.
 */
package com.evsanor.pressreader.android.oem.fragment;

import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OemMyLibrarySeeAllFragment_MembersInjector implements MembersInjector<OemMyLibrarySeeAllFragment> {
  private final Provider<OemDownloadedViewViewModel> viewModelProvider;

  public OemMyLibrarySeeAllFragment_MembersInjector(
      Provider<OemDownloadedViewViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<OemMyLibrarySeeAllFragment> create(
      Provider<OemDownloadedViewViewModel> viewModelProvider) {
    return new OemMyLibrarySeeAllFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(OemMyLibrarySeeAllFragment instance) {
    // The provider is queried on every call, so injecting twice may put in a different view model
    // unless its binding is scoped.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(OemMyLibrarySeeAllFragment instance,
      OemDownloadedViewViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

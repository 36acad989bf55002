/*
 * Injects an OemOrderViewViewModel into an OemOrderFragment that is already constructed. create
 * builds the injector and injectMembers fills the field.
 */
package com.evsanor.pressreader.android.oem.fragment;

import com.evsanor.pressreader.android.oem.publications.vm.OemOrderViewViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OemOrderFragment_MembersInjector implements MembersInjector<OemOrderFragment> {
  private final Provider<OemOrderViewViewModel> viewModelProvider;

  public OemOrderFragment_MembersInjector(
      Provider<OemOrderViewViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<OemOrderFragment> create(
      Provider<OemOrderViewViewModel> viewModelProvider) {
    return new OemOrderFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(OemOrderFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(OemOrderFragment instance,
      OemOrderViewViewModel viewModel) {
    // The value is assigned directly with no null check, so a null from the provider reaches the
    // fragment unchanged. The field must be visible to this package.
    instance.viewModel = viewModel;
  }
}

/*
 * Fills an AutoDeliveryFragment's viewModelProvider field: injectMembers asks the held Provider
 * for a ViewModelProvider.Factory on each call and hands it to the static setter, which writes the
 * field directly.
 */
package com.evsanor.pressreader.android.core.autodelivery.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoDeliveryFragment_MembersInjector implements MembersInjector<AutoDeliveryFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public AutoDeliveryFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AutoDeliveryFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new AutoDeliveryFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(AutoDeliveryFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(AutoDeliveryFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // Plain field assignment with no null check, so the fragment's field must be visible from this
    // package.
    instance.viewModelProvider = viewModelProvider;
  }
}

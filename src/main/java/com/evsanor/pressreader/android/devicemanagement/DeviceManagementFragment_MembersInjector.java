/*
 * Sets the viewModelProvider field of an already constructed DeviceManagementFragment, pulling the
 * ViewModelProvider.Factory from a provider each time injectMembers runs; injectViewModelProvider
 * does the same with a factory the caller supplies.
 */
package com.evsanor.pressreader.android.devicemanagement;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceManagementFragment_MembersInjector implements MembersInjector<DeviceManagementFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public DeviceManagementFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<DeviceManagementFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new DeviceManagementFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(DeviceManagementFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(DeviceManagementFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // The field is assigned directly, so it must stay non-private in DeviceManagementFragment for
    // this same-package write to compile.
    instance.viewModelProvider = viewModelProvider;
  }
}

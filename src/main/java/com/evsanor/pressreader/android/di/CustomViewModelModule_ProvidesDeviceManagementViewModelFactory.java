/*
 * Produces a DeviceManagementViewModel from
 * CustomViewModelModule.providesDeviceManagementViewModel, given an Android Context resolved from
 * its provider. get() resolves the Context and delegates to the static provide method. create()
 * wraps the constructor.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomViewModelModule_ProvidesDeviceManagementViewModelFactory implements Factory<DeviceManagementViewModel> {
  private final CustomViewModelModule module;

  private final Provider<Context> contextProvider;

  public CustomViewModelModule_ProvidesDeviceManagementViewModelFactory(
      CustomViewModelModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceManagementViewModel get() {
    // A Context is requested per call and passed straight to the module, so the view model
    // receives whatever Context that provider yields at that moment.
    return providesDeviceManagementViewModel(module, contextProvider.get());
  }

  public static CustomViewModelModule_ProvidesDeviceManagementViewModelFactory create(
      CustomViewModelModule module, Provider<Context> contextProvider) {
    return new CustomViewModelModule_ProvidesDeviceManagementViewModelFactory(module, contextProvider);
  }

  public static DeviceManagementViewModel providesDeviceManagementViewModel(
      CustomViewModelModule instance, Context context) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesDeviceManagementViewModel(context));
  }
}

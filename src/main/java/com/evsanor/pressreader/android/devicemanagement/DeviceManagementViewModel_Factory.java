/*
 * Creates a DeviceManagementViewModel from a Context taken from a provider on each get call;
 * newInstance builds one from a Context the caller already has.
 */
package com.evsanor.pressreader.android.devicemanagement;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceManagementViewModel_Factory implements Factory<DeviceManagementViewModel> {
  private final Provider<Context> contextProvider;

  public DeviceManagementViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceManagementViewModel get() {
    // Nothing is cached, so each call yields a separate view model.
    return newInstance(contextProvider.get());
  }

  public static DeviceManagementViewModel_Factory create(Provider<Context> contextProvider) {
    return new DeviceManagementViewModel_Factory(contextProvider);
  }

  public static DeviceManagementViewModel newInstance(Context context) {
    return new DeviceManagementViewModel(context);
  }
}

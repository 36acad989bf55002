/*
 * Dagger factory for AppDeviceConfigurationJson, whose only dependency is a Context. get() reads
 * the Context provider once per call and builds a new instance through newInstance; create() and
 * the public constructor both only store the provider.
 */
package com.evsanor.pressreader.android.core.configuration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDeviceConfigurationJson_Factory implements Factory<AppDeviceConfigurationJson> {
  private final Provider<Context> contextProvider;

  public AppDeviceConfigurationJson_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDeviceConfigurationJson get() {
    return newInstance(contextProvider.get());
  }

  public static AppDeviceConfigurationJson_Factory create(Provider<Context> contextProvider) {
    return new AppDeviceConfigurationJson_Factory(contextProvider);
  }

  public static AppDeviceConfigurationJson newInstance(Context context) {
    return new AppDeviceConfigurationJson(context);
  }
}

/*
 * Dagger factory that makes an AppConfiguration from a Context: get() reads the stored Context
 * provider and passes the value to newInstance, which calls the constructor, so each call gives a
 * new object.
 */
package com.evsanor.pressreader.android.core.configuration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfiguration_Factory implements Factory<AppConfiguration> {
  private final Provider<Context> contextProvider;

  public AppConfiguration_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfiguration get() {
    return newInstance(contextProvider.get());
  }

  public static AppConfiguration_Factory create(Provider<Context> contextProvider) {
    return new AppConfiguration_Factory(contextProvider);
  }

  public static AppConfiguration newInstance(Context context) {
    return new AppConfiguration(context);
  }
}

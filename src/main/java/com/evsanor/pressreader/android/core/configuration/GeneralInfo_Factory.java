/*
 * Dagger factory for GeneralInfo: it keeps a Context provider, and each get() reads one Context
 * from it and constructs a new GeneralInfo through newInstance, which callers holding a Context
 * may also call directly.
 */
package com.evsanor.pressreader.android.core.configuration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeneralInfo_Factory implements Factory<GeneralInfo> {
  private final Provider<Context> contextProvider;

  public GeneralInfo_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GeneralInfo get() {
    return newInstance(contextProvider.get());
  }

  public static GeneralInfo_Factory create(Provider<Context> contextProvider) {
    return new GeneralInfo_Factory(contextProvider);
  }

  public static GeneralInfo newInstance(Context context) {
    return new GeneralInfo(context);
  }
}

/*
 * Builds IapProductVmMapper objects for Dagger: get() pulls a Context from the stored provider and
 * passes it to newInstance, which calls the constructor, so every get() yields a new mapper.
 */
package com.evsanor.pressreader.android.paymentflow.mapper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IapProductVmMapper_Factory implements Factory<IapProductVmMapper> {
  private final Provider<Context> contextProvider;

  public IapProductVmMapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IapProductVmMapper get() {
    return newInstance(contextProvider.get());
  }

  public static IapProductVmMapper_Factory create(Provider<Context> contextProvider) {
    return new IapProductVmMapper_Factory(contextProvider);
  }

  public static IapProductVmMapper newInstance(Context context) {
    return new IapProductVmMapper(context);
  }
}

/*
 * Supplies a ServiceMapper to Dagger, built by ServiceModule from an Android Context, with a null
 * check on the result. ServiceMapper is one of the inputs ServiceModule uses to build a
 * DqRequestHelper.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.network.requesthelper.ServiceMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideServiceMapperFactory implements Factory<ServiceMapper> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideServiceMapperFactory(ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ServiceMapper get() {
    // No instance is cached here, so each get() resolves the Context and calls the module again.
    return provideServiceMapper(module, contextProvider.get());
  }

  public static ServiceModule_ProvideServiceMapperFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvideServiceMapperFactory(module, contextProvider);
  }

  public static ServiceMapper provideServiceMapper(ServiceModule module, Context context) {
    // Callers already holding a Context can use this static method without a factory instance.
    return Preconditions.checkNotNullFromProvides(module.provideServiceMapper(context));
  }
}

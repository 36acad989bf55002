/*
 * Exposes the Context held by ServiceModule as a binding: get forwards to the static getContext,
 * which reads the module's getContext and throws NullPointerException if that returns null.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_GetContextFactory implements Factory<Context> {
  private final ServiceModule module;

  public ServiceModule_GetContextFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return getContext(module);
  }

  public static ServiceModule_GetContextFactory create(ServiceModule module) {
    return new ServiceModule_GetContextFactory(module);
  }

  public static Context getContext(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getContext());
  }
}

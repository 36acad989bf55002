/*
 * Supplies PermissionHelperWrapper by calling BaseCoreModule.providePermissionHelperWrapper with a
 * Context taken from a provider. The module instance is kept for the factory's lifetime, while the
 * Context is fetched each time get runs.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseCoreModule_ProvidePermissionHelperWrapperFactory implements Factory<PermissionHelperWrapper> {
  private final BaseCoreModule module;

  private final Provider<Context> contextProvider;

  public BaseCoreModule_ProvidePermissionHelperWrapperFactory(BaseCoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionHelperWrapper get() {
    // No instance is kept here, so without outer scoping every request gets a wrapper freshly
    // built by the module.
    return providePermissionHelperWrapper(module, contextProvider.get());
  }

  public static BaseCoreModule_ProvidePermissionHelperWrapperFactory create(BaseCoreModule module,
      Provider<Context> contextProvider) {
    return new BaseCoreModule_ProvidePermissionHelperWrapperFactory(module, contextProvider);
  }

  public static PermissionHelperWrapper providePermissionHelperWrapper(BaseCoreModule instance,
      Context context) {
    // checkNotNullFromProvides rejects a null module result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePermissionHelperWrapper(context));
  }
}

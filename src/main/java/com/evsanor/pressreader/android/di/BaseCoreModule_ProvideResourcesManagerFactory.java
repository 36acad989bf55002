/*
 * Supplies ResourcesManager by passing a provider's Context to
 * BaseCoreModule.provideResourcesManager; the module is fixed for the factory's lifetime and the
 * Context is fetched on each get.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.ResourcesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseCoreModule_ProvideResourcesManagerFactory implements Factory<ResourcesManager> {
  private final BaseCoreModule module;

  private final Provider<Context> contextProvider;

  public BaseCoreModule_ProvideResourcesManagerFactory(BaseCoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesManager get() {
    // Runs the module method on every call; this factory does not memoize the manager.
    return provideResourcesManager(module, contextProvider.get());
  }

  public static BaseCoreModule_ProvideResourcesManagerFactory create(BaseCoreModule module,
      Provider<Context> contextProvider) {
    return new BaseCoreModule_ProvideResourcesManagerFactory(module, contextProvider);
  }

  public static ResourcesManager provideResourcesManager(BaseCoreModule instance, Context context) {
    // Throws a NullPointerException if the module returns null, so consumers never receive a null
    // manager from this binding.
    return Preconditions.checkNotNullFromProvides(instance.provideResourcesManager(context));
  }
}

/*
 * Returns the Braze SDK instance by passing a resolved Android Context to
 * PublicationsModule.provideBrazeInstance, repeating the module call on every get().
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.braze.Braze;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsModule_ProvideBrazeInstanceFactory implements Factory<Braze> {
  private final PublicationsModule module;

  private final Provider<Context> contextProvider;

  public PublicationsModule_ProvideBrazeInstanceFactory(PublicationsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Braze get() {
    // The Context is fetched from its provider on each call; this class does not hold on to it.
    return provideBrazeInstance(module, contextProvider.get());
  }

  public static PublicationsModule_ProvideBrazeInstanceFactory create(PublicationsModule module,
      Provider<Context> contextProvider) {
    return new PublicationsModule_ProvideBrazeInstanceFactory(module, contextProvider);
  }

  public static Braze provideBrazeInstance(PublicationsModule instance, Context context) {
    // Rejects a null Braze from the module with NullPointerException, so classes that receive
    // Braze this way need no null check.
    return Preconditions.checkNotNullFromProvides(instance.provideBrazeInstance(context));
  }
}

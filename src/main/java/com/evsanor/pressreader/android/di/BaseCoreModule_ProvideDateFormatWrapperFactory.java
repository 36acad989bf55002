/*
 * Supplies DateFormatWrapper by passing a Context from its provider to
 * BaseCoreModule.provideDateFormatWrapper. The module is held for the factory's lifetime; the
 * Context is fetched on each get.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.DateFormatWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseCoreModule_ProvideDateFormatWrapperFactory implements Factory<DateFormatWrapper> {
  private final BaseCoreModule module;

  private final Provider<Context> contextProvider;

  public BaseCoreModule_ProvideDateFormatWrapperFactory(BaseCoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DateFormatWrapper get() {
    // Each call re-runs the module method; any reuse of one wrapper across calls must come from
    // scoping outside this factory.
    return provideDateFormatWrapper(module, contextProvider.get());
  }

  public static BaseCoreModule_ProvideDateFormatWrapperFactory create(BaseCoreModule module,
      Provider<Context> contextProvider) {
    return new BaseCoreModule_ProvideDateFormatWrapperFactory(module, contextProvider);
  }

  public static DateFormatWrapper provideDateFormatWrapper(BaseCoreModule instance,
      Context context) {
    // A null from the module surfaces as a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideDateFormatWrapper(context));
  }
}

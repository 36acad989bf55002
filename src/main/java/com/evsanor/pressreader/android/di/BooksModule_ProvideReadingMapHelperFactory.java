/*
 * Produces a ReadingMapHelper from BooksModule.provideReadingMapHelper. That method takes no
 * dependencies, so the factory holds only the module.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BooksModule_ProvideReadingMapHelperFactory implements Factory<ReadingMapHelper> {
  private final BooksModule module;

  public BooksModule_ProvideReadingMapHelperFactory(BooksModule module) {
    this.module = module;
  }

  @Override
  public ReadingMapHelper get() {
    // Calls the module on every get(). Any reuse of one helper has to come from the module or from
    // a wrapping provider.
    return provideReadingMapHelper(module);
  }

  public static BooksModule_ProvideReadingMapHelperFactory create(BooksModule module) {
    return new BooksModule_ProvideReadingMapHelperFactory(module);
  }

  public static ReadingMapHelper provideReadingMapHelper(BooksModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideReadingMapHelper());
  }
}

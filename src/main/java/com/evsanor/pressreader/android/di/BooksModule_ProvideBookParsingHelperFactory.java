/*
 * Supplies BookParsingHelper by calling BooksModule.provideBookParsingHelper with the GeneralInfo
 * from a provider. The module instance is kept for the factory's lifetime; GeneralInfo is fetched
 * each time get runs, so every call sees what the provider currently supplies.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.publications.books.drm.BookParsingHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBookParsingHelperFactory implements Factory<BookParsingHelper> {
  private final BooksModule module;

  private final Provider<GeneralInfo> generalInfoProvider;

  public BooksModule_ProvideBookParsingHelperFactory(BooksModule module,
      Provider<GeneralInfo> generalInfoProvider) {
    this.module = module;
    this.generalInfoProvider = generalInfoProvider;
  }

  @Override
  public BookParsingHelper get() {
    // Nothing is memoized, so each request re-runs the module method.
    return provideBookParsingHelper(module, generalInfoProvider.get());
  }

  public static BooksModule_ProvideBookParsingHelperFactory create(BooksModule module,
      Provider<GeneralInfo> generalInfoProvider) {
    return new BooksModule_ProvideBookParsingHelperFactory(module, generalInfoProvider);
  }

  public static BookParsingHelper provideBookParsingHelper(BooksModule instance,
      GeneralInfo generalInfo) {
    // A null from the module is turned into a NullPointerException rather than passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideBookParsingHelper(generalInfo));
  }
}

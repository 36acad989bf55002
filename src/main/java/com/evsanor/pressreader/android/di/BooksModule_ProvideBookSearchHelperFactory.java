/*
 * Supplies BookSearchHelper from BooksModule.provideBookSearchHelper, which takes no inputs, so
 * the factory holds only the module.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.publications.books.BookSearchHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BooksModule_ProvideBookSearchHelperFactory implements Factory<BookSearchHelper> {
  private final BooksModule module;

  public BooksModule_ProvideBookSearchHelperFactory(BooksModule module) {
    this.module = module;
  }

  @Override
  public BookSearchHelper get() {
    // Every get calls the module again; any sharing of one helper has to come from scoping outside
    // this factory.
    return provideBookSearchHelper(module);
  }

  public static BooksModule_ProvideBookSearchHelperFactory create(BooksModule module) {
    return new BooksModule_ProvideBookSearchHelperFactory(module);
  }

  public static BookSearchHelper provideBookSearchHelper(BooksModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBookSearchHelper());
  }
}

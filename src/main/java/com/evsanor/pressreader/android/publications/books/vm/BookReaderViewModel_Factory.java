/*
 * Builds BookReaderViewModel instances from seven providers. get takes one value from each
 * provider and passes them, in constructor order, to newInstance, which calls the view-model
 * constructor. create and the constructor only store the providers, so no dependency is resolved
 * until get is called.
 */
package com.evsanor.pressreader.android.publications.books.vm;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.repository.BookReaderRepository;
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;
import com.evsanor.pressreader.android.publications.books.BookSearchHelper;
import com.evsanor.pressreader.android.publications.books.drm.BookParsingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookReaderViewModel_Factory implements Factory<BookReaderViewModel> {
  /**
   * The providers are kept, not their values, so each call to get can ask them again.
   */
  private final Provider<BookReaderRepository> bookReaderRepositoryProvider;

  private final Provider<OpenBookHelper> openBookHelperProvider;

  private final Provider<ReadingMapHelper> readingMapHelperProvider;

  private final Provider<BookParsingHelper> bookParsingHelperProvider;

  private final Provider<BookSearchHelper> bookSearchHelperProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<Gson> gsonProvider;

  public BookReaderViewModel_Factory(Provider<BookReaderRepository> bookReaderRepositoryProvider,
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<ReadingMapHelper> readingMapHelperProvider,
      Provider<BookParsingHelper> bookParsingHelperProvider,
      Provider<BookSearchHelper> bookSearchHelperProvider,
      Provider<UserSettings> userSettingsProvider, Provider<Gson> gsonProvider) {
    this.bookReaderRepositoryProvider = bookReaderRepositoryProvider;
    this.openBookHelperProvider = openBookHelperProvider;
    this.readingMapHelperProvider = readingMapHelperProvider;
    this.bookParsingHelperProvider = bookParsingHelperProvider;
    this.bookSearchHelperProvider = bookSearchHelperProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BookReaderViewModel get() {
    // Every call to get resolves all seven providers again and builds a new view model. The
    // argument order must match newInstance's parameter list, which follows the
    // BookReaderViewModel constructor.
    return newInstance(bookReaderRepositoryProvider.get(), openBookHelperProvider.get(), readingMapHelperProvider.get(), bookParsingHelperProvider.get(), bookSearchHelperProvider.get(), userSettingsProvider.get(), gsonProvider.get());
  }

  /**
   * Wraps the seven providers in a new factory. They are stored as given, with no null check.
   */
  public static BookReaderViewModel_Factory create(
      Provider<BookReaderRepository> bookReaderRepositoryProvider,
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<ReadingMapHelper> readingMapHelperProvider,
      Provider<BookParsingHelper> bookParsingHelperProvider,
      Provider<BookSearchHelper> bookSearchHelperProvider,
      Provider<UserSettings> userSettingsProvider, Provider<Gson> gsonProvider) {
    return new BookReaderViewModel_Factory(bookReaderRepositoryProvider, openBookHelperProvider, readingMapHelperProvider, bookParsingHelperProvider, bookSearchHelperProvider, userSettingsProvider, gsonProvider);
  }

  /**
   * Builds a view model from values that are already resolved, without using any provider. This is
   * the only place the constructor is called, so a change to its parameters must also be made
   * here, in get, and in create.
   */
  public static BookReaderViewModel newInstance(BookReaderRepository bookReaderRepository,
      OpenBookHelper openBookHelper, ReadingMapHelper readingMapHelper,
      BookParsingHelper bookParsingHelper, BookSearchHelper bookSearchHelper,
      UserSettings userSettings, Gson gson) {
    return new BookReaderViewModel(bookReaderRepository, openBookHelper, readingMapHelper, bookParsingHelper, bookSearchHelper, userSettings, gson);
  }
}

/*
 * Supplies DownloadedViewViewModel instances to Dagger from six stored providers: a book-opening
 * helper, the books repository, the three my-library domain objects built by the sibling
 * factories, and the my-library catalog. Each get() call pulls one value from every provider and
 * hands all six to newInstance, which calls the view model constructor. Every call therefore
 * yields a new view model. create() builds the factory from the same six providers.
 */
package com.evsanor.pressreader.android.mylibrary.vm;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;
import com.evsanor.pressreader.android.mylibrary.domain.DeleteMyLibraryItemsUseCase;
import com.evsanor.pressreader.android.mylibrary.domain.UpdateMyLibraryBookItemsCatalog;
import com.evsanor.pressreader.android.mylibrary.domain.UpdateSponsoredBooksUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadedViewViewModel_Factory implements Factory<DownloadedViewViewModel> {
  /**
   * None of these providers is called until get() runs, so constructing the factory resolves no
   * dependencies.
   */
  private final Provider<OpenBookHelper> openBookHelperProvider;

  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<DeleteMyLibraryItemsUseCase> deleteMyLibraryItemsUseCaseProvider;

  private final Provider<UpdateSponsoredBooksUseCase> updateSponsoredBooksUseCaseProvider;

  private final Provider<UpdateMyLibraryBookItemsCatalog> updateMyLibraryBookItemsCatalogProvider;

  private final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

  public DownloadedViewViewModel_Factory(Provider<OpenBookHelper> openBookHelperProvider,
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<DeleteMyLibraryItemsUseCase> deleteMyLibraryItemsUseCaseProvider,
      Provider<UpdateSponsoredBooksUseCase> updateSponsoredBooksUseCaseProvider,
      Provider<UpdateMyLibraryBookItemsCatalog> updateMyLibraryBookItemsCatalogProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider) {
    this.openBookHelperProvider = openBookHelperProvider;
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.deleteMyLibraryItemsUseCaseProvider = deleteMyLibraryItemsUseCaseProvider;
    this.updateSponsoredBooksUseCaseProvider = updateSponsoredBooksUseCaseProvider;
    this.updateMyLibraryBookItemsCatalogProvider = updateMyLibraryBookItemsCatalogProvider;
    this.myLibraryCatalogProvider = myLibraryCatalogProvider;
  }

  @Override
  public DownloadedViewViewModel get() {
    // The six get() calls run left to right, in constructor-parameter order. BooksRepository is
    // also a constructor argument of all three use cases, and MyLibraryCatalog is one for
    // UpdateMyLibraryBookItemsCatalog. Whether the view model and its use cases share the same
    // repository and catalog objects depends on how those providers are bound.
    return newInstance(openBookHelperProvider.get(), booksRepositoryProvider.get(), deleteMyLibraryItemsUseCaseProvider.get(), updateSponsoredBooksUseCaseProvider.get(), updateMyLibraryBookItemsCatalogProvider.get(), myLibraryCatalogProvider.get());
  }

  /**
   * This takes the same six providers, in the same order, as the constructor it delegates to.
   */
  public static DownloadedViewViewModel_Factory create(
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<DeleteMyLibraryItemsUseCase> deleteMyLibraryItemsUseCaseProvider,
      Provider<UpdateSponsoredBooksUseCase> updateSponsoredBooksUseCaseProvider,
      Provider<UpdateMyLibraryBookItemsCatalog> updateMyLibraryBookItemsCatalogProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider) {
    return new DownloadedViewViewModel_Factory(openBookHelperProvider, booksRepositoryProvider, deleteMyLibraryItemsUseCaseProvider, updateSponsoredBooksUseCaseProvider, updateMyLibraryBookItemsCatalogProvider, myLibraryCatalogProvider);
  }

  /**
   * Callers that already hold all six dependencies can use this to build the view model directly,
   * without providers. get() also goes through it, so construction stays in one place.
   */
  public static DownloadedViewViewModel newInstance(OpenBookHelper openBookHelper,
      BooksRepository booksRepository,
      DeleteMyLibraryItemsUseCase deleteMyLibraryItemsUseCase,
      UpdateSponsoredBooksUseCase updateSponsoredBooksUseCase,
      UpdateMyLibraryBookItemsCatalog updateMyLibraryBookItemsCatalog,
      MyLibraryCatalog myLibraryCatalog) {
    return new DownloadedViewViewModel(openBookHelper, booksRepository, deleteMyLibraryItemsUseCase, updateSponsoredBooksUseCase, updateMyLibraryBookItemsCatalog, myLibraryCatalog);
  }
}

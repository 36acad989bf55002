/*
 * Satisfies BooksRepository without any backing source: every call answers from constants, and
 * nothing is fetched, cached or stored. Listings and lookups return empty results, and the two
 * Boolean availability checks return false. Calls that create a license, buy, renew, or fetch a
 * single book's details or content availability fail with an Exception whose message is "Not
 * supported.". The two mutable properties start empty or Uninitialized and change only when
 * callers assign them, since loadBooksForBannerSync and loadFeatureBooksIfNeeded have empty
 * bodies.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContentAvailability
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksByCategoryWithAggregates
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

import io.reactivex.Single

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class FakeBooksRepository : BooksRepository {

    override fun isBooksAvailable(): Single<Boolean> {
        return Single.just(false)
    }

    override fun getBooksByCategory(limit: Int): Single<BooksByCategoryWithAggregates> {
        return Single.just(BooksByCategoryWithAggregates(emptyList()))
    }

    override fun getBooks(
        newspaperFilter: NewspaperFilter,
        continuationToken: String?,
        limit: Int
    ): Single<BookPagedResult> {
        return Single.just(BookPagedResult())
    }

    override fun searchBooks(
        query: String,
        limit: Int,
        continuationToken: String?
    ): Single<BookPagedResult> {
        return Single.just(BookPagedResult())
    }

    override fun createLicense(book: Book, isSample: Boolean): Single<License> {
        // Single.error hands the exception to subscribers through onError when they subscribe; the
        // call itself returns normally without throwing.
        return Single.error(Exception("Not supported."))
    }

    override fun clear() {
    }

    override fun loadMoreBooks(booksListItem: BooksListItem, limit: Int): Single<BooksListItem> {
        // Whatever kind of list item is passed, the answer is a Featured item with no books, an
        // empty continuation token and a filter from createEmptyFilter, so the earlier items are
        // not carried over.
        return Single.just(BooksListItem.Featured(emptyList(), "", createEmptyFilter()))
    }

    override fun getBookDetails(bookId: String): Single<Book> {
        return Single.error(Exception("Not supported."))
    }

    override fun getBookContentAvailability(book: Book?): Single<BookContentAvailability> {
        return Single.error(Exception("Not supported."))
    }

    override fun purchaseBook(bookPurchaseProduct: BookPurchaseProduct): Single<kotlin.Unit> {
        return Single.error(Exception("Not supported."))
    }

    override fun renewLicense(book: Book): Single<BookRenewLicense> {
        return Single.error(Exception("Not supported."))
    }

    override fun deleteBookFromMyLibrary(myLibraryBookItem: MyLibraryBookItem): Single<kotlin.Unit> {
        return Single.just(kotlin.Unit)
    }

    override fun getBooks(booksId: BooksId): Single<List<Book>> {
        return Single.just(listOf())
    }

    override fun getMyLibraryBookSingleItems(): Single<List<MyLibraryBookSingleItem>> {
        return Single.just(listOf())
    }

    override fun isBookAvailable(myLibraryBookItem: MyLibraryBookItem?): Boolean {
        return false
    }

    override var booksForBanner: List<Book> = listOf()

    override fun loadBooksForBannerSync() {
    }

    override var featuredBooks: Resource<BookPagedResult> = Resource.Uninitialized()

    /**
     * The completion callback is never invoked, so featuredBooks keeps whatever value it last
     * held.
     */
    override fun loadFeatureBooksIfNeeded(
        limit: Int,
        loadCompletion: (Resource<BookPagedResult>) -> Unit
    ) {
    }

    /**
     * The flow emits one Result.failure and then completes; collectors receive the failure as a
     * value, not as a thrown exception.
     */
    override fun getFeaturedBooksFlow(): Flow<Result<List<Book>>> {
        return flowOf(Result.failure(Exception("Not supported.")))
    }

}

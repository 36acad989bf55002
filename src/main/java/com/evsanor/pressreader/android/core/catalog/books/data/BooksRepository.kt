/*
 * Declares the book catalog operations: featured and banner books, category and filtered listings,
 * search, details, licensing, purchase and My Library management. Most calls return RxJava
 * Singles, while featured books are also exposed as a Flow of kotlin Result. featuredBooks and
 * booksForBanner are mutable state held by the implementation.
 */
package com.evsanor.pressreader.android.core.catalog.books.data

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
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

import kotlin.Result

import kotlinx.coroutines.flow.Flow

interface BooksRepository {
    var featuredBooks: Resource<BookPagedResult>
    fun getFeaturedBooksFlow(): Flow<Result<List<Book>>>
    /**
     * Reports the outcome through loadCompletion instead of returning a stream.
     */
    fun loadFeatureBooksIfNeeded(limit: Int, loadCompletion: (Resource<BookPagedResult>) -> Unit)

    fun getBooksByCategory(limit: Int): Single<BooksByCategoryWithAggregates>
    /**
     * continuationToken is nullable, as in searchBooks, where it defaults to null.
     */
    fun getBooks(newspaperFilter: NewspaperFilter, continuationToken: String?, limit: Int): Single<BookPagedResult>
    fun getBooks(booksId: BooksId): Single<List<Book>>

    /**
     * Returns a BooksListItem rather than a bare page.
     */
    fun loadMoreBooks(booksListItem: BooksListItem, limit: Int): Single<BooksListItem>

    fun getBookDetails(bookId: String): Single<Book>

    fun createLicense(book: Book, isSample: Boolean): Single<License>
    fun getBookContentAvailability(book: Book?): Single<BookContentAvailability>

    fun isBooksAvailable(): Single<Boolean>

    var booksForBanner: List<Book>
    /**
     * Returns Unit; callers read the result through booksForBanner.
     */
    fun loadBooksForBannerSync()

    fun searchBooks(query: String, limit: Int, continuationToken: String? = null): Single<BookPagedResult>

    fun purchaseBook(bookPurchaseProduct: BookPurchaseProduct): Single<Unit>

    fun getMyLibraryBookSingleItems(): Single<List<MyLibraryBookSingleItem>>

    fun deleteBookFromMyLibrary(myLibraryBookItem: MyLibraryBookItem): Single<Unit>
    /**
     * A synchronous Boolean check that accepts a null item, unlike the Single-returning calls
     * around it.
     */
    fun isBookAvailable(myLibraryBookItem: MyLibraryBookItem?): Boolean
    fun renewLicense(book: Book): Single<BookRenewLicense>

    fun clear()
}

/*
 * Satisfies BookReaderRepository with fixed answers and keeps no state, so nothing saved through
 * it can be read back. Every method ignores its arguments and returns a Single built with
 * Single.just, which emits its value to each subscriber at once and never errors. Reads come back
 * empty: no reading location, no bookmarks, no highlights, and nothing counts as bookmarked.
 * Writes report success without storing anything, and the bookmark and highlight mutators hand
 * back new empty collections rather than updated ones.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.model.AddOrRemoveBookmarkResult
import com.evsanor.pressreader.android.core.model.BookBookmarks
import com.evsanor.pressreader.android.core.model.BookHighlights
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.publications.books.model.BookReadingLocation

import io.flowpub.androidsdk.publication.Locator
import io.reactivex.Single

class FakeBookReaderRepository: BookReaderRepository {
    override fun saveCurrentLocation(
        book: Book?,
        location: Locator
    ): Single<Unit> {
        return Single.just(kotlin.Unit)
    }

    override fun getCurrentLocation(book: Book?): Single<BookReadingLocation> {
        // Both parts of the location are null, so callers that resume reading must cope with a
        // location that holds nothing.
        return Single.just(BookReadingLocation(null, null))
    }

    override fun getBookmarks(book: Book?): Single<BookBookmarks> {
        return Single.just(BookBookmarks())
    }

    override fun isBookmarked(
        book: Book?,
        locations: List<Locator>
    ): Single<Boolean> {
        return Single.just(false)
    }

    override fun addOrRemoveBookmark(
        book: Book?,
        locations: List<Locator>,
        titleLocator: Locator?,
        text: String
    ): Single<AddOrRemoveBookmarkResult> {
        // The result pairs an empty bookmark set with false, whatever locations, title locator or
        // text are passed.
        return Single.just(AddOrRemoveBookmarkResult(BookBookmarks(), false))
    }

    override fun removeBookmark(
        book: Book?,
        singleBookmark: BookSingleBookmark
    ): Single<BookBookmarks> {
        return Single.just(BookBookmarks())
    }

    override fun getHighlights(book: Book?): Single<BookHighlights> {
        return Single.just(BookHighlights())
    }

    override fun addOrUpdateHighlight(
        book: Book?,
        bookSingleHighlight: BookSingleHighlight
    ): Single<BookHighlights> {
        return Single.just(BookHighlights())
    }

    override fun removeHighlight(
        book: Book?,
        singleHighlight: BookSingleHighlight
    ): Single<BookHighlights> {
        return Single.just(BookHighlights())
    }

    override fun putMyLibraryItem(bookId: Int?, isSample: Boolean): Single<Unit> {
        return Single.just(Unit)
    }
}

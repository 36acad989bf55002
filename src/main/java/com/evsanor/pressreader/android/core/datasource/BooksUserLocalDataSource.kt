/*
 * Persists a book's reading position, bookmarks and highlights as JSON strings in the book
 * database, keyed by the book's cid. Each read queries the adapter synchronously when called and
 * wraps the finished result in Single.just, so database errors in getBookmarks and getHighlights
 * are thrown to the caller rather than emitted by the Single. Locations go through the injected
 * Gson, while bookmarks and highlights use Serializer.gsonBookUserContent for both writing and
 * reading.
 */
package com.evsanor.pressreader.android.core.datasource

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.Optional
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.trx.BookDbAdapter
import com.evsanor.pressreader.android.core.model.BookBookmarks
import com.evsanor.pressreader.android.core.model.BookHighlights
import com.evsanor.pressreader.android.core.utils.Serializer

import io.flowpub.androidsdk.publication.Locator
import io.reactivex.Single

import timber.log.Timber

class BooksUserLocalDataSource(
    private val gson: Gson,
    private val bookDbAdapter: BookDbAdapter
) {

    fun saveCurrentLocation(book: Book?, location: Locator) {
        if (book != null) {
            val locationJson = gson.toJson(location)
            bookDbAdapter.updateLocation(book.cid, locationJson)
        } else {
            // A null book is only logged; nothing is written.
            Timber.e("BOOK", "Book is null cannot save location")
        }
    }

    fun getCurrentLocation(book: Book?): Single<Optional<Locator>> {
        return try {
            // A null book queries with an empty cid instead of failing.
            val location = bookDbAdapter.getLocation(book?.cid ?: "")
            Timber.d("BOOK", "Read location $location for ${book?.cid}")
            if (location != null) {
                Single.just(Optional.of(gson.fromJson(location, Locator::class.java)))
            } else {
                Single.just(Optional.empty())
            }
        } catch (e: Exception) {
            // Any failure in the query or in parsing the stored JSON yields an empty Optional
            // instead of an error.
            return Single.just(Optional.empty())
        }
    }

    fun getBookmarks(book: Book): Single<BookBookmarks> {
        val bookmarks = bookDbAdapter.getBookmarks(book.cid)
        return if (bookmarks != null) {
            val json = Serializer.gsonBookUserContent
                .fromJson(bookmarks, BookBookmarks::class.java)
            // Gson returns null for empty input, so that case also falls back to an empty
            // BookBookmarks.
            Single.just(json ?: BookBookmarks())
        } else {
            Single.just(BookBookmarks())
        }
    }

    fun getHighlights(book: Book): Single<BookHighlights> {
        val highlights = bookDbAdapter.getHighlights(book.cid)
        return if (highlights != null) {
            val json = Serializer.gsonBookUserContent
                .fromJson(highlights, BookHighlights::class.java)
            // Same null fallback as for bookmarks.
            Single.just(json ?: BookHighlights())
        } else {
            Single.just(BookHighlights())
        }
    }

    fun updateHighlights(book: Book, bookHighlights: BookHighlights) {
        val cid = book.cid
        val json = Serializer.gsonBookUserContent
            .toJson(bookHighlights, BookHighlights::class.java)
        bookDbAdapter.updateHighlights(cid, json)
    }

    fun updateBookmarks(book: Book, bookBookmarks: BookBookmarks) {
        val cid = book.cid
        val json = Serializer.gsonBookUserContent
            .toJson(bookBookmarks, BookBookmarks::class.java)
        bookDbAdapter.updateBookmarks(cid, json)
    }

}

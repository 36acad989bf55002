/*
 * Coordinates a book's reading position, bookmarks and highlights between a local store and a
 * remote service, and adds titles to the user's remote library. Every call returns an RxJava
 * Single. Reads fetch both sides and reconcile them. Writes update the local copy first and then
 * push the full new list to the remote. Most remote failures are logged and swallowed, so callers
 * keep working offline, while local failures still reach the caller. A null book gives an error
 * for location calls and an empty default result elsewhere.
 */
package com.evsanor.pressreader.android.core.repository

import android.os.Build
import com.evsanor.pressreader.android.core.Optional
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.datasource.BooksUserLocalDataSource
import com.evsanor.pressreader.android.core.datasource.BooksUserRemoteDataSource
import com.evsanor.pressreader.android.core.model.AddOrRemoveBookmarkResult
import com.evsanor.pressreader.android.core.model.BookBookmarks
import com.evsanor.pressreader.android.core.model.BookHighlights
import com.evsanor.pressreader.android.core.model.BookPosition
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.core.model.BookSingleLocation
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource
import com.evsanor.pressreader.android.publications.books.model.BookReadingLocation
import io.flowpub.androidsdk.publication.Location
import io.flowpub.androidsdk.publication.Locator
import io.reactivex.Single
import timber.log.Timber
import java.util.Date

/**
 * Holds no state of its own beyond the three data sources, so every call reads fresh data from
 * them.
 */
class DefaultBookReaderRepository(
    private val localDataSource: BooksUserLocalDataSource,
    private val remoteDataSource: BooksUserRemoteDataSource,
    private val booksMyLibraryRemoteDataSource: BooksMyLibraryRemoteDataSource,
) : BookReaderRepository {
    /**
     * Stores the locator locally, then sends a BookPosition built from it to the remote side
     * tagged with the device model. The remote step never fails the returned Single: a missing
     * book or missing locations become an error that is logged and replaced by Unit. An exception
     * from the local save is not caught and fails the result.
     */
    override fun saveCurrentLocation(book: Book?, location: Locator): Single<Unit> {
        // The local save runs inside fromCallable, so it happens on subscription and before any
        // remote call.
        return Single.fromCallable {
            localDataSource.saveCurrentLocation(book, location)
            Unit
        }.flatMap {
            (location.locations?.let { locations ->
                book?.id?.let { bookId ->
                    val bookPosition = BookPosition(
                        href = location.href,
                        partialCfi = locations.partialCfi ?: "",
                        position = locations.position ?: 0,
                        relativePosition = locations.relativePosition ?: 0,
                        type = location.type ?: "",
                        deviceName = Build.MODEL
                    )

                    // Runs only when both location.locations and book.id are non-null, with absent
                    // fields sent as empty strings or zero. Otherwise the let chain yields null
                    // and the error below is used.
                    remoteDataSource.saveCurrentLocation(bookId, bookPosition)
                }
            } ?: Single.error<Unit>(Exception("Save current location - Book can not be null.")))
                .onErrorResumeNext {
                    // Remote errors, including the null-book case, are logged and swallowed here.
                    Timber.e(TAG, it.message ?: "")
                    Single.just(Unit)
                }
        }.map { }
    }

    /**
     * Combines the remote position and the local locator into one BookReadingLocation for the
     * caller to compare. A null book gives an error Single rather than an empty result.
     */
    override fun getCurrentLocation(book: Book?): Single<BookReadingLocation> {
        return book?.let { it ->
            Single.zip(
                remoteDataSource.getCurrentLocation(
                    bookId = it.id
                ).onErrorReturn { Optional.empty() },
                localDataSource.getCurrentLocation(book = it),
            ) { remoteBookReadingPosition, localLocator ->
                val locator = remoteBookReadingPosition.value?.let {
                    // Rebuilds a reader Locator from the stored remote position. Remote failure
                    // was mapped to an empty Optional above, so locator is null in that case. A
                    // failure in the local read still fails the zip.
                    Locator(
                        href = it.position.href,
                        type = it.position.type,
                        locations = Location(
                            partialCfi = it.position.partialCfi,
                            position = it.position.position,
                            relativePosition = it.position.relativePosition
                        )
                    )
                }

                // With no remote position, deviceName and timestamp fall back to empty strings and
                // only local is set.
                BookReadingLocation(
                    local = localLocator.value,
                    remote = locator,
                    deviceName = remoteBookReadingPosition.value?.position?.deviceName ?: "",
                    timestamp = remoteBookReadingPosition.value?.timestamp ?: ""
                )
            }
        } ?: Single.error(Exception("Get current location - Book can not be null."))
    }

    /**
     * Reads both sides and keeps the newer copy by timestamp, copying it to the other side. A null
     * timestamp counts as 0. For example, remote 1000 ms against local 900 ms overwrites local
     * with remote. Remote without a timestamp against local with one pushes local to the remote.
     * Both null means equal, and local is returned without syncing.
     */
    override fun getBookmarks(book: Book?): Single<BookBookmarks> {
        return book?.let { it ->
            val bookId = book.id
            // A remote failure is logged and becomes an empty Optional, which leads to the
            // local-only branch below.
            val remoteBookmarks = remoteDataSource.getBookmarks(bookId)
                .onErrorResumeNext { error ->
                    Timber.tag(TAG).e(error)

                    Single.just(Optional.empty())
                }

            // Subscribed together with the remote request by zip, so both reads must finish before
            // the comparison runs.
            val localBookmarks = localDataSource.getBookmarks(book)

            return@let Single.zip(
                remoteBookmarks,
                localBookmarks
            ) { remoteBookmarks, localBookmarks ->
                Pair(remoteBookmarks.value, localBookmarks)
            }.flatMap { (remoteBookmarks, localBookmarks) ->
                if (remoteBookmarks != null) {
                    // Compares epoch milliseconds from Date.time.
                    val remoteTimestamp = remoteBookmarks.timestamp?.time ?: 0
                    val localTimestamp = localBookmarks.timestamp?.time ?: 0
                    if (remoteTimestamp > localTimestamp) {
                        // Remote bookmarks are newer, update local data
                        localDataSource.updateBookmarks(book, remoteBookmarks)
                        // The local update is called synchronously here, before the remote copy is
                        // emitted.
                        Single.just(remoteBookmarks)
                    } else if (localTimestamp > remoteTimestamp) {
                        // Local bookmarks are newer, sync with remote
                        remoteDataSource.saveBookmarks(bookId, localBookmarks).onErrorResumeNext { error ->
                            Timber.tag(TAG).e(error)

                            // A failed remote upload still returns the local bookmarks.
                            Single.just(Unit)
                        }.flatMap {
                            Single.just(localBookmarks)
                        }
                    } else {
                        // Timestamps are equal, return local bookmarks
                        Single.just(localBookmarks)
                    }
                } else {
                    // Remote bookmarks are absent, return local bookmarks
                    Single.just(localBookmarks)
                }
            }
        } ?: Single.just(BookBookmarks())
    }

    /**
     * Reports whether either end of the visible span falls inside any stored bookmark range,
     * checking the local copy only. For example, bookmark 10..20 with from 18 and to 25 gives
     * true. Bookmark 12..14 with from 10 and to 20 gives false, because only the two endpoints are
     * tested.
     */
    override fun isBookmarked(book: Book?, locations: List<Locator>): Single<Boolean> {
        return book?.let { it ->
            localDataSource.getBookmarks(it).map { bookmarks ->
                if (bookmarks.bookmarks.isNotEmpty()) {
                    // Expects exactly two locators: the first and last of the visible span. Any
                    // other count returns false.
                    if (locations.size == 2) {
                        val from = locations[0].locations?.position
                        val to = locations[1].locations?.position
                        if (from != null && to != null) {
                            val found = bookmarks.bookmarks.any { bookmark ->
                                val start = bookmark.startLocation.position
                                val end = bookmark.endLocation.position
                                // An inclusive IntRange. If start is greater than end, the range
                                // is empty and never matches.
                                val range = start..end
                                range.contains(from) || range.contains(to)
                            }

                            found
                        } else {
                            Timber.tag("TAG").e("Null position in location, nothing to check")

                            false
                        }
                    } else {
                        Timber.tag("TAG").e("We should have two locations - from and to")

                        false
                    }
                } else {
                    false
                }
            }
        } ?: Single.just(false)
    }

    /**
     * Toggles a bookmark for the visible span. If isBookmarked reports a hit, every bookmark
     * containing either endpoint is removed. Otherwise a new one spanning locations[0] to
     * locations[1] is appended. The new list replaces the local copy and is then pushed to the
     * remote. The result's isBookmarked is the state after the toggle.
     */
    override fun addOrRemoveBookmark(
        book: Book?,
        locations: List<Locator>,
        titleLocator: Locator?,
        text: String,
    ): Single<AddOrRemoveBookmarkResult> {
        return book?.let { it ->
            val bookId = book.id
            // The local list is read here, and isBookmarked reads it a second time.
            localDataSource.getBookmarks(it).flatMap { bookBookmarks ->
                val mutableBookmarks = bookBookmarks.bookmarks.toMutableList()

                isBookmarked(book, locations).flatMap { isBookmarked ->
                    if (isBookmarked) {
                        // A missing position defaults to 0, matching any stored range that
                        // includes 0.
                        val locationFrom = locations.getOrNull(0)?.locations?.position ?: 0
                        val locationTo = locations.getOrNull(1)?.locations?.position ?: 0

                        Single.just(mutableBookmarks.filter { bookSingleBookmark ->
                            val start = bookSingleBookmark.startLocation.position
                            val end = bookSingleBookmark.endLocation.position
                            val range = start..end

                            // Can drop several bookmarks at once when their ranges overlap either
                            // endpoint.
                            !(range.contains(locationFrom) || range.contains(locationTo))
                        }.toMutableList())
                    } else {
                        // The title comes from titleLocator, or "Bookmark" when there is none. The
                        // third argument is an empty string, and the creation time is the current
                        // Date.
                        mutableBookmarks.add(
                            BookSingleBookmark(
                                titleLocator?.title ?: "Bookmark",
                                text,
                                "",
                                Date(),
                                BookSingleLocation.fromLocator(locations[0]),
                                BookSingleLocation.fromLocator(locations[1]),
                            )
                        )

                        Single.just(mutableBookmarks)
                    }.flatMap { bookmarks ->
                        val newBookBookmarks = BookBookmarks(
                            bookId = bookId,
                            bookmarks = bookmarks
                        )
                        // The local write happens before the remote call. A remote failure is
                        // logged and the result is still emitted, so local and remote may differ
                        // until the next getBookmarks sync.
                        localDataSource.updateBookmarks(book, newBookBookmarks)

                        remoteDataSource.saveBookmarks(bookId, newBookBookmarks)
                            .onErrorResumeNext { error ->
                                Timber.tag(TAG).e(error)

                                Single.just(Unit)
                            }.map {
                                AddOrRemoveBookmarkResult(
                                    bookmarks = newBookBookmarks,
                                    isBookmarked = !isBookmarked
                                )
                            }
                    }
                }
            }
        } ?: Single.just(AddOrRemoveBookmarkResult(bookmarks = BookBookmarks(), isBookmarked = false))
    }

    /**
     * Rebuilds the list without the given bookmark, saves it locally, then pushes it to the
     * remote. Matching uses equals, so every entry equal to singleBookmark is dropped, and nothing
     * changes when none match.
     */
    override fun removeBookmark(book: Book?, singleBookmark: BookSingleBookmark): Single<BookBookmarks> {
        return book?.let { it ->
            val bookId = book.id

            localDataSource.getBookmarks(it).flatMap { bookBookmarks ->
                val mutableBookmarks = bookBookmarks.bookmarks.filter {
                    it != singleBookmark
                }
                val newBookBookmarks = BookBookmarks(
                    bookId = bookId,
                    bookmarks = mutableBookmarks
                )

                localDataSource.updateBookmarks(book, newBookBookmarks)

                remoteDataSource.saveBookmarks(bookId, newBookBookmarks)
                    .onErrorResumeNext { error ->
                        Timber.tag(TAG).e(error)

                        Single.just(Unit)
                    }.map {
                        newBookBookmarks
                    }
            }
        } ?: Single.just(BookBookmarks())
    }

    /**
     * Same newest-wins reconciliation as getBookmarks, applied to highlights. Null timestamps
     * count as 0, and ties keep the local copy.
     */
    override fun getHighlights(book: Book?): Single<BookHighlights> {
        return book?.let { it ->
            val bookId = book.id
            val remoteHighlights = remoteDataSource.getHighlights(bookId)
                .onErrorResumeNext { error ->
                    Timber.tag(TAG).e(error)

                    Single.just(Optional.empty())
                }

            val localHighlights = localDataSource.getHighlights(book)

            return@let Single.zip(
                remoteHighlights,
                localHighlights
            ) { remoteHighlights, localHighlights ->
                Pair(remoteHighlights.value, localHighlights)
            }.flatMap { (remoteHighlights, localHighlights) ->
                if (remoteHighlights != null) {
                    // Epoch milliseconds. Remote 500 against local 0 (no timestamp) makes remote
                    // overwrite local.
                    val remoteTimestamp = remoteHighlights.timestamp?.time ?: 0
                    val localTimestamp = localHighlights.timestamp?.time ?: 0
                    if (remoteTimestamp > localTimestamp) {
                        // Remote highlights are newer, update local data
                        localDataSource.updateHighlights(book, remoteHighlights)
                        Single.just(remoteHighlights)
                    } else if (localTimestamp > remoteTimestamp) {
                        // Local highlights are newer, sync with remote
                        remoteDataSource.saveHighlights(bookId, localHighlights).onErrorResumeNext { error ->
                            Timber.tag(TAG).e(error)

                            Single.just(Unit)
                        }.flatMap {
                            Single.just(localHighlights)
                        }
                    } else {
                        // Timestamps are equal, return local highlights
                        Single.just(localHighlights)
                    }
                } else {
                    // Remote highlights are absent, return local highlights
                    Single.just(localHighlights)
                }
            }
        } ?: Single.just(BookHighlights())
    }

    /**
     * Replaces a highlight with the same id, or adds it if new, then saves locally and pushes the
     * whole list to the remote.
     */
    override fun addOrUpdateHighlight(book: Book?, bookSingleHighlight: BookSingleHighlight): Single<BookHighlights> {
        return book?.let { it ->
            val bookId = book.id

            localDataSource.getHighlights(book).flatMap { bookHighlights ->
                val mutableHighlights = bookHighlights.highlights.toMutableList()

                // find returns the first match by id only. If duplicate ids are stored, later ones
                // stay in the list.
                val foundHighlight = bookHighlights.highlights.find {
                    it.id == bookSingleHighlight.id
                }
                if (foundHighlight != null) {
                    mutableHighlights.remove(foundHighlight)
                }

                // Always appended, so an updated highlight moves to the end of the list.
                mutableHighlights.add(bookSingleHighlight)

                val newBookHighlights = BookHighlights(
                    bookId = bookId,
                    highlights = mutableHighlights
                )

                localDataSource.updateHighlights(book, newBookHighlights)

                remoteDataSource.saveHighlights(bookId, newBookHighlights)
                    .onErrorResumeNext { error ->
                        Timber.tag(TAG).e(error)

                        Single.just(Unit)
                    }.map {
                        newBookHighlights
                    }
            }
        } ?: Single.just(BookHighlights())
    }

    /**
     * Removes every highlight sharing the given id, saves the result locally and pushes it to the
     * remote. Remote failure still returns the new list.
     */
    override fun removeHighlight(book: Book?, singleHighlight: BookSingleHighlight): Single<BookHighlights> {
        return book?.let { it ->
            val bookId = book.id

            localDataSource.getHighlights(book).flatMap { bookHighlights ->
                val mutableHighlights = bookHighlights.highlights.filter {
                    it.id != singleHighlight.id
                }
                val newBookHighlights = BookHighlights(
                    bookId = bookId,
                    highlights = mutableHighlights
                )

                localDataSource.updateHighlights(book, newBookHighlights)

                remoteDataSource.saveHighlights(bookId, newBookHighlights)
                    .onErrorResumeNext { error ->
                        Timber.tag(TAG).e(error)

                        Single.just(Unit)
                    }.map {
                        newBookHighlights
                    }
            }
        } ?: Single.just(BookHighlights())
    }

    /**
     * Adds the book to the user's remote library, flagged as a sample or not. A null id does
     * nothing and completes with Unit.
     */
    override fun putMyLibraryItem(bookId: Int?, isSample: Boolean): Single<Unit> {
        if (bookId == null) {
            return Single.just(Unit)
        }

        // Timber.e returns Unit, so onErrorReturn logs the failure and emits Unit. This call never
        // fails the caller.
        return booksMyLibraryRemoteDataSource.putMyLibraryItem(bookId, isSample)
            .onErrorReturn {
                Timber.e(it)
            }
    }

    companion object {
        /**
         * Log tag used by the Timber.tag calls above.
         */
        private const val TAG = "BookReaderRepository"
    }
}

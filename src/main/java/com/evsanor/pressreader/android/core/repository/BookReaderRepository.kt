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

/**
 * Every operation returns a Single, so no work starts until it is subscribed to.
 */
interface BookReaderRepository {
    /**
     * Mark a book with [bookId] identifier as a [isSample]
     *
     * @return Empty single if success
     */
    fun putMyLibraryItem(bookId: Int?, isSample: Boolean): Single<Unit>

    /**
     * Save [location] of reading book
     * with [book] identifier
     *
     * @return Empty single if success
     */
    fun saveCurrentLocation(book: Book?, location: Locator): Single<Unit>

    /**
     * Get information about position in book [book]
     **/
    fun getCurrentLocation(book: Book?): Single<BookReadingLocation>

    /**
     * Get list of all bookmarks for specified [book]
     */
    fun getBookmarks(book: Book?): Single<BookBookmarks>

    /**
     * Add or remove bookmark for specified [book]. The bookmark will be removed  if any [locations] is
     * already marked as bookmark. The [titleLocator] is a position in book, that to will attach [text] of
     * new bookmark.
     *
     * @return AddOrRemoveResult indicating whether a new bookmark was added or existing was removed
     */
    fun addOrRemoveBookmark(
        book: Book?,
        locations: List<Locator>,
        titleLocator: Locator?,
        text: String
    ): Single<AddOrRemoveBookmarkResult>

    /**
     * Remove [singleBookmark] from bookmarks for specified [book]
     *
     * @return Information about new book bookmarks
     */
    fun removeBookmark(book: Book?, singleBookmark: BookSingleBookmark): Single<BookBookmarks>

    /**
     * Return true if any location in [locations] is already marked as a bookmark
     *
     * @return true if any location in [locations] exists in bookmarks for specified [book]
     */
    fun isBookmarked(book: Book?, locations: List<Locator>): Single<Boolean>

    /**
     * Add or update [bookSingleHighlight] for specified [book]
     *
     * @return Information about new book highlights
     */
    fun addOrUpdateHighlight(book: Book?, bookSingleHighlight: BookSingleHighlight): Single<BookHighlights>

    /**
     * Get list of all highlights for specified [book]
     */
    fun getHighlights(book: Book?): Single<BookHighlights>

    /**
     * Remove [singleHighlight] from highlights for specified [book]
     *
     * @return Information about new book highlights
     */
    fun removeHighlight(book: Book?, singleHighlight: BookSingleHighlight): Single<BookHighlights>
}

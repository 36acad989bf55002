/*
 * Is one step of a banner chain: when the featured page is short of booksAmountNeeded, it fetches
 * recently added books and passes them to the recently released step.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

import io.reactivex.Single
import io.reactivex.SingleSource

internal class BannerBooksRecentlyAddedLoader(
    private val booksAmountNeeded: Int,
    private val repository: DefaultBooksRepository
) : (BookPagedResult) -> SingleSource<BookPagedResult> {

    override fun invoke(featured: BookPagedResult) =
        if ((featured.items?.size ?: 0) < booksAmountNeeded) {
            repository.getRecentlyAddedBooks(
                booksAmountNeeded
            ).flatMap(BannerBooksRecentlyReleasedLoader(booksAmountNeeded, repository))
        } else {
            Single.just(featured)
        }
}

/*
 * When the recently added page is short of booksAmountNeeded, it fetches recently released books
 * and runs them through the filter, which turns a short result into an empty page.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

import io.reactivex.Single
import io.reactivex.SingleSource

internal class BannerBooksRecentlyReleasedLoader(
    private val booksAmountNeeded: Int,
    private val repository: DefaultBooksRepository
) : (BookPagedResult) -> SingleSource<BookPagedResult> {

    override fun invoke(recentlyAdded: BookPagedResult) =
        if ((recentlyAdded.items?.size ?: 0) < booksAmountNeeded) {
            repository.getRecentlyReleasedBooks(
                booksAmountNeeded
            ).flatMap(BannerBooksRecentlyReleasedFilter(booksAmountNeeded))
        } else {
            Single.just(recentlyAdded)
        }
}

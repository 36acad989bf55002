package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * Keeps recently released books only when there are at least the needed amount; otherwise emits
 * an empty page.
 */
internal class BannerBooksRecentlyReleasedFilter(
    private val booksAmountNeeded: Int
) : (BookPagedResult) -> SingleSource<BookPagedResult> {
    override fun invoke(recentlyReleased: BookPagedResult) =
        if ((recentlyReleased.items?.size ?: 0) >= booksAmountNeeded) {
            Single.just(recentlyReleased)
        } else {
            Single.just(BookPagedResult())
        }
}

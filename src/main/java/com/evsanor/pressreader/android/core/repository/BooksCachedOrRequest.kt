/*
 * Serves a page of books from the cache when it holds any. Otherwise it calls the supplied request
 * function with the same limit, token and filter, then caches the fresh page. The request is
 * passed in as a function, so this class does not fix which remote call is made.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

import io.reactivex.Single
import io.reactivex.SingleSource

internal class BooksCachedOrRequest(
    private val request: (limit: Int, continuationToken: String?, newspaperFilter: NewspaperFilter) -> Single<BookPagedResult>,
    private val limit: Int,
    private val continuationToken: String?,
    private val newspaperFilter: NewspaperFilter,
    private val repository: DefaultBooksRepository
) : (BookPagedResult) -> SingleSource<BookPagedResult> {
    override fun invoke(cachedBookPagedResult: BookPagedResult) =
        if (cachedBookPagedResult.booksOrEmpty.isNotEmpty()) {
            Single.just(cachedBookPagedResult)
        } else {
            // The page is stored only on success; an error passes through without writing to the
            // cache.
            request(
                limit, continuationToken, newspaperFilter
            ).doOnSuccess(
                BooksCacheStore(
                    repository,
                    limit,
                    continuationToken,
                    newspaperFilter
                )
            )
        }
}

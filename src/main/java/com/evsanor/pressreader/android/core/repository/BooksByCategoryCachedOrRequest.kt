/*
 * Chooses between cached and remote books grouped by category. A non-empty cached list is wrapped
 * and emitted at once. An empty one triggers a remote search for up to limit books, grouped by
 * category and with aggregates. That result is then written back to the local cache under the same
 * limit.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksByCategory
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksByCategoryWithAggregates
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchAggregatesRequest
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchRequestDto

import io.reactivex.Single
import io.reactivex.SingleSource

internal class BooksByCategoryCachedOrRequest(
    private val limit: Int,
    private val repository: DefaultBooksRepository
) : (List<BooksByCategory>) -> SingleSource<BooksByCategoryWithAggregates> {
    override fun invoke(cachedBooks: List<BooksByCategory>) =
        if (cachedBooks.isNotEmpty()) {
            Single.just(BooksByCategoryWithAggregates(cachedBooks))
        } else {
            // The store runs only on success, so a failed request leaves the cache as it was and
            // the error reaches the subscriber.
            repository.booksRemoteDataSource.getBooksByCategory(
                BookSearchRequestDto(
                    size = limit,
                    groupBy = "category",
                    aggregates = BookSearchAggregatesRequest.create()
                )
            ).doOnSuccess(
                BooksByCategoryStore(repository, limit)
            )
        }
}

/*
 * Saves a fetched paged result in the local data source under the limit, continuation token and
 * newspaper filter used for the request, so a later lookup with the same three values matches it.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

import kotlin.Unit

internal class BooksCacheStore(
    private val repository: DefaultBooksRepository,
    private val limit: Int,
    private val continuationToken: String?,
    private val newspaperFilter: NewspaperFilter
) : (BookPagedResult) -> Unit {
    override fun invoke(result: BookPagedResult) {
        repository.booksLocalDataSource.apply {
            setBooks(
                limit, continuationToken, newspaperFilter, result
            )
        }
    }

}

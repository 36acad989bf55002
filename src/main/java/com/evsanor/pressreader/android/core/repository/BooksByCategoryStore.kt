/*
 * Writes only the category groups of a remote result into the local data source, keyed by limit;
 * the aggregates are not passed to the store.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksByCategoryWithAggregates

import kotlin.Unit

internal class BooksByCategoryStore(
    private val repository: DefaultBooksRepository,
    private val limit: Int
) : (BooksByCategoryWithAggregates) -> Unit {
    override fun invoke(aggregates: BooksByCategoryWithAggregates) {
        repository.booksLocalDataSource.setBooksByCategory(limit, aggregates.booksByCategory)
    }
}

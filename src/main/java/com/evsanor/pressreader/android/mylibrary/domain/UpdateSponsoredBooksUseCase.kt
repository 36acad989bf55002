/*
 * Refreshes the stored book data of the given library items. It gathers the cids of the book items
 * and fetches them in one request. Each returned book is matched to a catalog item by issueId,
 * which gets the new book and is written to the database. Errors are dropped and Unit is returned.
 */
package com.evsanor.pressreader.android.mylibrary.domain

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator
import io.reactivex.Single
import javax.inject.Inject

class UpdateSponsoredBooksUseCase @Inject constructor(
    private val booksRepository: BooksRepository
) {

    operator fun invoke(items: List<MyLibraryItem>): Single<Unit> {
        return Single.just(items).flatMap { myItems ->
            val bookIds = myItems.filterIsInstance<MyLibraryBookItem>().map { it.cid }
            val ids = BooksId(bookIds)
            booksRepository.getBooks(ids).flatMap {
                it.forEach { book ->
                    val item = ServiceLocator.getInstance().myLibraryCatalog
                        .findItem(book.issueId) as? MyLibraryBookItem
                    if (item != null) {
                        item.book = book
                        MyLibraryItemDbAdapter.update(item)
                    }
                }
                return@flatMap Single.just(Unit)
            }
        }.onErrorResumeNext {
            // Unlike the catalog sync, failures here are not logged.
            Single.just(Unit)
        }
    }
}

/*
 * Reconciles local My Library book items with the remote list. Local items absent remotely are
 * deleted, and books present only remotely have their details fetched one id at a time. Those
 * books are then inserted into the database and added to the catalog under a lock. Any error is
 * logged and replaced by Unit.
 */
package com.evsanor.pressreader.android.mylibrary.domain

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UpdateMyLibraryBookItemsCatalog @Inject constructor(
    private val booksRepository: BooksRepository,
    private val myLibraryCatalog: MyLibraryCatalog
) {
    /**
     * Guards the insert step so overlapping calls on this singleton cannot both add the same book
     * after passing the existence check.
     */
    private val lock = Any()

    operator fun invoke(): Single<Unit> {
        return Single.fromCallable {
            myLibraryCatalog.items.filterIsInstance<MyLibraryBookItem>() // collect local book items
        }.zipWith(booksRepository.getMyLibraryBookSingleItems()) { localBooksItem, myLibraryBooks: List<MyLibraryBookSingleItem> ->

            // 1 remove local items that are not in remote list - deleted from remote
            localBooksItem.forEach { localItem ->
                val isRemoved = myLibraryBooks.none { item -> localItem.book?.cid == item.bookId.toString() }
                if (isRemoved) localItem.delete()
            }

            // 2 collect remote items that are not in local list - added from remote
            val bookIdsAdded = myLibraryBooks.filter { item ->
                localBooksItem.none { itemLocal -> item.bookId.toString() == itemLocal.cid }
            }.map { it.bookId.toString() }.toMutableSet()

            return@zipWith Pair(myLibraryBooks, bookIdsAdded)
        }.flatMap { (myLibraryBooks, bookIdsAdded) ->
            return@flatMap Observable.fromIterable(bookIdsAdded).concatMapSingle { bookId ->
                booksRepository.getBookDetails(bookId = bookId).onErrorResumeNext {
                    // A failed detail fetch becomes an empty Book rather than an error, so the
                    // remaining ids still load; the id check below skips entries whose id is 0.
                    Single.just(Book())
                }
            }.toList().doOnSuccess { books ->
                synchronized(lock) {
                    books.forEach { book ->
                        if (book.id != 0 && myLibraryCatalog.findItemsByCid(book.cid).isEmpty()) {
                            val pkItem = MyLibraryBookItem(book, null)
                            // True only if the remote entry with the same id is flagged as a
                            // sample.
                            pkItem.isSample = myLibraryBooks.filter { it.isSample }.any {
                                it.bookId == book.id
                            }
                            // The database insert runs first so the item carries its row id before
                            // it enters the catalog.
                            pkItem.id = MyLibraryItemDbAdapter.insert(pkItem)
                            myLibraryCatalog.add(pkItem, true)
                        }
                    }
                }
            }.map {}
        }.onErrorResumeNext {
            Timber.e(it)
            Single.just(Unit)
        }
    }
}

/*
 * Deletes the unlocked items of a selection one at a time and emits one Unit after the whole pass.
 */
package com.evsanor.pressreader.android.mylibrary.domain

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject

class DeleteMyLibraryItemsUseCase @Inject constructor(
	private val booksRepository: BooksRepository
) {
	operator fun invoke(selectedItems: Set<MyLibraryItem>): Single<Unit> {
		val allowedToDelete = selectedItems.filterNot { it.isPreventCleanup }
		return Observable.fromIterable(allowedToDelete)
			.concatMapSingle { item ->
				when (item) {
					is MyLibraryBookItem -> {
						// A repository error is swallowed, so that book's local delete is skipped
						// and the next item still runs.
						booksRepository.deleteBookFromMyLibrary(item)
							.map {
								item.delete()
								Unit
							}
							.onErrorResumeNext { Single.just(Unit) }
					}
					else -> {
						// Errors here are not caught and fail the returned Single.
						Single.fromCallable {
							item.delete()
							Unit
						}
					}
				}
			}
			.toList()
			.map { Unit }
	}
}

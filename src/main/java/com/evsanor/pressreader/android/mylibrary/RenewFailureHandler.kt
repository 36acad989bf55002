/*
 * Handles a failed renewal: flags the library item with a renew error, saves it, posts a
 * MyLibraryEvent on the default RxBus, then fails the stream again.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.rx.RxBus

import io.reactivex.Single
import io.reactivex.SingleSource

import kotlin.Unit

internal class RenewFailureHandler(
    private val myLibraryBookItem: MyLibraryBookItem
) : Function1<Throwable, SingleSource<out Unit>?> {
    override fun invoke(it: Throwable): SingleSource<out Unit>? {
        myLibraryBookItem.apply {
            // The flag is set before the database update so the stored item includes it.
            setRenewError(true)
            MyLibraryItemDbAdapter.update(this)
        }
        RxBus.getDefault().postEvent(MyLibraryCatalog.MyLibraryEvent())
        // The incoming throwable is dropped; callers always receive a new RenewBookFailedException
        // instead.
        return Single.error(RenewBookFailedException())
    }
}

/*
 * On a download-complete event, fetches or creates the library item for the stored item's book,
 * using the stored license and sample flag.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.events.BookDownloadComplete
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

import io.reactivex.SingleSource

internal class DownloadCompleteOpenItem(
    private val item: MyLibraryBookItem,
    private val helper: OpenBookHelper,
    private val license: License,
    private val isSample: Boolean
) : (BookDownloadComplete) -> SingleSource<out MyLibraryBookItem> {
    override fun invoke(downloadComplete: BookDownloadComplete): SingleSource<out MyLibraryBookItem> {
        // A null book aborts with an exception before the helper is called; inside an RxJava
        // operator this surfaces as an error signal.
        val book = item.book ?: throw Exception("BookHelper: book is null")

        return helper.getMyLibraryBookItemOrCreate(book, license, isSample)
    }
}

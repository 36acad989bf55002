/*
 * Curries the helper's startDownloadingIfNeeded with a stored license and sample flag, so it can
 * act as a one-argument mapping from library item to a stream of open-book details.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

import io.reactivex.SingleSource

internal class StartDownloadIfNeededWithLicense(
    private val helper: OpenBookHelper,
    private val license: License,
    private val sample: Boolean
) : (MyLibraryBookItem) -> SingleSource<out OpenBookHelper.OpenBookDetails> {
    override fun invoke(item: MyLibraryBookItem): SingleSource<out OpenBookHelper.OpenBookDetails> {
        return helper.startDownloadingIfNeeded(item, license, sample)
    }
}

/*
 * Binds a license and sample flag so a library item can be handed straight to the helper's
 * startDownloadingIfNeeded, whose details stream is returned as is.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

import io.reactivex.SingleSource

internal class StartDownloadForLicense(
    private val helper: OpenBookHelper,
    private val license: License,
    private val sample: Boolean
) : (MyLibraryBookItem) -> SingleSource<out OpenBookHelper.OpenBookDetails> {
    override fun invoke(item: MyLibraryBookItem): SingleSource<out OpenBookHelper.OpenBookDetails> {
        return helper.startDownloadingIfNeeded(item, license, sample)
    }
}

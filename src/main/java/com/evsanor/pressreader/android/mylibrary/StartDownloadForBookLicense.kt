/*
 * For each library item, delegates to the helper's startDownloadingIfNeeded with the fixed license
 * and sample flag, returning that stream of open-book details unchanged.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

import io.reactivex.SingleSource

internal class StartDownloadForBookLicense(
        private val helper: OpenBookHelper,
        private val bookLicense: License,
        private val sample: Boolean
) : (MyLibraryBookItem) -> SingleSource<out OpenBookHelper.OpenBookDetails> {
        /**
         * Whether a download actually starts is decided by the helper; this class only binds the
         * arguments.
         */
        override fun invoke(item: MyLibraryBookItem): SingleSource<out OpenBookHelper.OpenBookDetails> {
            return helper.startDownloadingIfNeeded(item, bookLicense, sample)
        }
    }

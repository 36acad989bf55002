package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * Error handler that turns any failure into a license renewal when an item is present.
 */
internal class ErrorFallbackToRenew(private val item: MyLibraryBookItem?, private val helper: OpenBookHelper) : (Throwable) -> SingleSource<out OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(error: Throwable): SingleSource<out OpenBookHelper.LicenseeWithMessage> {
        // Renew the license when an item exists, otherwise pass the error on
        return item?.run { helper.renewLicense(this) } ?: Single.error(error)
    }
}

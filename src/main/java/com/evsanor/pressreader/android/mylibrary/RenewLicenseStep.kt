/*
 * Ignores its Unit input, opens or downloads the held item's book with false as the second
 * argument, and reduces the resulting OpenBookDetails to a LicenseeWithMessage through
 * LicenseWrapper.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.LicenseeWithMessage

import io.reactivex.SingleSource

import kotlin.Unit

internal class RenewLicenseStep(
    private val helper: OpenBookHelper,
    private val myLibraryBookItem: MyLibraryBookItem
) : Function1<Unit, SingleSource<out LicenseeWithMessage>> {
    override fun invoke(it: Unit): SingleSource<out LicenseeWithMessage> {
        // The item's book must be non-null, or !! throws.
        return helper.openBookOrDownload(myLibraryBookItem.book!!, false)
            .map(LicenseWrapper)
    }
}

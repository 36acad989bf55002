/*
 * Maps a license to a license wrapper that also carries the renew-license message fixed at
 * construction, so every license mapped shares that message.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicenseMessage
import com.evsanor.pressreader.android.core.catalog.books.data.model.License

internal class LicenseToLicenseeWithMessage constructor(private val message: BookRenewLicenseMessage) : (License) -> OpenBookHelper.LicenseeWithMessage {
    override fun invoke(license: License): OpenBookHelper.LicenseeWithMessage {
        return OpenBookHelper.LicenseeWithMessage(license, message)
    }
}

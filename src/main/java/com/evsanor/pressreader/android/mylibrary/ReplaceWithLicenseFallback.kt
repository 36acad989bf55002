/*
 * Ignores the incoming wrapper entirely and emits a fresh wrapper holding only the license given
 * at construction, with no message argument.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.License

internal class ReplaceWithLicenseFallback(private val license: License) : (OpenBookHelper.LicenseeWithMessage) -> OpenBookHelper.LicenseeWithMessage {
    override fun invoke(licenseWithMessage: OpenBookHelper.LicenseeWithMessage): OpenBookHelper.LicenseeWithMessage {
        return OpenBookHelper.LicenseeWithMessage(license)
    }
}

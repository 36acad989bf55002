/*
 * Discards the incoming license wrapper and returns a new one built from the stored license alone,
 * so any incoming message is not carried over.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.License

internal class ReplaceWithLicense(private val license: License) : (OpenBookHelper.LicenseeWithMessage) -> OpenBookHelper.LicenseeWithMessage {
    override fun invoke(licenseWithMessage: OpenBookHelper.LicenseeWithMessage): OpenBookHelper.LicenseeWithMessage {
        return OpenBookHelper.LicenseeWithMessage(license)
    }
}

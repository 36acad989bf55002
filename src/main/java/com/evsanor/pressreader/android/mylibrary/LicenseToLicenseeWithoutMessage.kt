/*
 * Stateless singleton mapping a license to a wrapper built from the license alone, with no message
 * argument.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.License

internal object LicenseToLicenseeWithoutMessage: (License) -> OpenBookHelper.LicenseeWithMessage {
    override fun invoke(license: License): OpenBookHelper.LicenseeWithMessage {
        return OpenBookHelper.LicenseeWithMessage(license)
    }
}

/*
 * Reads the license out of OpenBookDetails and wraps it in a new LicenseeWithMessage built from
 * that license alone; RenewLicenseStep maps its results through this.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.LicenseeWithMessage
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.OpenBookDetails

internal object LicenseWrapper : Function1<OpenBookDetails, LicenseeWithMessage> {
    override fun invoke(it: OpenBookDetails) = LicenseeWithMessage(it.licenseWithMessage.license)
}

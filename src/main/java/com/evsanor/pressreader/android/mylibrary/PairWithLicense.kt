/*
 * Pairs each library item it receives with the license wrapper captured at construction, so a
 * Single of items can be mapped into item-license pairs without losing that license.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.LicenseeWithMessage

import kotlin.Pair

internal class PairWithLicense(
    private val licenseWithMessage: LicenseeWithMessage
) : Function1<MyLibraryBookItem, Pair<MyLibraryBookItem, LicenseeWithMessage>> {
    override fun invoke(it: MyLibraryBookItem): Pair<MyLibraryBookItem, LicenseeWithMessage> {
        return it to licenseWithMessage
    }
}

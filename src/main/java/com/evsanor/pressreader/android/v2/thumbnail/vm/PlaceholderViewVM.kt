/*
 * Placeholder thumbnail view model that defaults to an empty Newspaper() and passes false for all
 * three base-class flags.
 */
package com.evsanor.pressreader.android.v2.thumbnail.vm

import android.graphics.Bitmap

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM

import io.reactivex.disposables.CompositeDisposable

class PlaceholderViewVM(
        subscription: CompositeDisposable,
        baseUrl: String,
        pageWidth: Int,
        pageHeight: Int,
        newspaper: NewspaperIssueDescription = Newspaper())
    : PublicationNewspaperVM(newspaper, subscription, baseUrl, pageWidth, pageHeight, false, false, false) {
    /**
     * Makes an unscaled copy of the full bitmap, then clips its height and rounds it.
     */
    override fun adjustBitmap(bitmap: Bitmap): Bitmap {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height).clipToHeightAndRound()
    }
}

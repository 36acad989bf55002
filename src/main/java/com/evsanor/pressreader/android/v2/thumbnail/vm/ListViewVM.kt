/*
 * Thumbnail view model for list rows. It forwards isIssue and isLinkedService to
 * PublicationNewspaperVM, fixes the seventh flag to false and keeps the loaded bitmap at its own
 * size.
 */
package com.evsanor.pressreader.android.v2.thumbnail.vm

import android.graphics.Bitmap

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM

import io.reactivex.disposables.CompositeDisposable

class ListViewVM(
        newspaper: NewspaperIssueDescription,
        subscription: CompositeDisposable,
        baseUrl: String,
        pageWidth: Int,
        pageHeight: Int,
        isIssue: Boolean = false,
        isLinkedService: Boolean = false
) : PublicationNewspaperVM(newspaper, subscription, baseUrl, pageWidth, pageHeight, isIssue, false, isLinkedService) {

    /**
     * Copies the whole bitmap with no scaling, so only clipToHeightAndRound changes its shape.
     */
    override fun adjustBitmap(bitmap: Bitmap): Bitmap {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height).clipToHeightAndRound()
    }
}

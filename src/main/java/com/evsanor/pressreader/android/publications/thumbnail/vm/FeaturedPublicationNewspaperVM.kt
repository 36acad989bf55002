/*
 * Changes thumbnail scaling for featured publications. When a configuration flag is set, the cover
 * is scaled to the page height instead of the page width. If that makes it too narrow, it is
 * widened to 70% of the page width. The inherited clipToHeightAndRound then crops and rounds it.
 * Otherwise the base width-driven scaling applies.
 */
package com.evsanor.pressreader.android.publications.thumbnail.vm

import android.graphics.Bitmap

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.di.ServiceLocator

import io.reactivex.disposables.CompositeDisposable

open class FeaturedPublicationNewspaperVM(
    newspaper: NewspaperIssueDescription,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int,
    isIssue: Boolean = false,
    isAskingForAutoDownload: Boolean = false
) : PublicationNewspaperVM(
    newspaper = newspaper,
    subscription = subscription,
    baseUrl = baseUrl,
    pageWidth = pageWidth,
    pageHeight = pageHeight,
    isIssue = isIssue,
    isAskingForAutoDownload = isAskingForAutoDownload
) {
    /**
     * Read once when the instance is constructed, so a later change to the configuration does not
     * affect an existing view model.
     */
    private val scaleHeightToPageHeight =
        ServiceLocator.getInstance().appConfiguration.oemParams.scaleFeaturedThumbnailHeightToPageHeight

    override fun adjustBitmap(bitmap: Bitmap): Bitmap {
        return if (scaleHeightToPageHeight) {
            val scale = pageHeight.toFloat() / bitmap.height
            var targetWidth = (bitmap.width * scale).toInt()
            var targetHeight = pageHeight
            val thresholdWidth = (pageWidth * THRESHOLD_FACTOR).toInt()
            // Too narrow: widen to the threshold and grow the height proportionally
            if (targetWidth < thresholdWidth) {
                // Example: for a 200x300 page, a 100x300 bitmap gets scale 1 and width 100, below
                // the threshold of 140. The height becomes 300*140/100 = 420, which
                // clipToHeightAndRound later crops back to 300.
                targetHeight = (targetHeight.toFloat() * thresholdWidth / targetWidth).toInt()
                targetWidth = thresholdWidth
            }
            val sbmp = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false)
            clipToHeightAndRound(sbmp)
        } else {
            super.adjustBitmap(bitmap)
        }
    }

    companion object {
        const val THRESHOLD_FACTOR = 0.7
    }
}

/*
 * Turns a downloaded cover bitmap into a thumbnail sized to its cell. adjustBitmap scales the
 * cover to the page width while keeping its aspect ratio, and stretches a result that is too short
 * up to the page height. clipToHeightAndRound then cuts anything taller than the page height from
 * the top down and masks the corners with the cell corner radius. Subclasses override adjustBitmap
 * but reuse clipToHeightAndRound, available both as a method and as a Bitmap extension.
 */
package com.evsanor.pressreader.android.publications.thumbnail.vm

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.v2.thumbnail.vm.CatalogNewspaperViewVM

import io.reactivex.disposables.CompositeDisposable

open class PublicationNewspaperVM(
    newspaper: NewspaperIssueDescription,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int,
    isIssue: Boolean = false,
    isAskingForAutoDownload: Boolean = false,
    isLinkedService: Boolean = false,
    mode: NewspaperFilter.Mode = NewspaperFilter.Mode.All
) : CatalogNewspaperViewVM(
    newspaper = newspaper,
    subscription = subscription,
    baseUrl = baseUrl,
    pageWidth = pageWidth,
    pageHeight = pageHeight,
    isIssue = isIssue,
    isAskingForAutoDownload = isAskingForAutoDownload,
    isLinkedService = isLinkedService,
    mode = mode
) {
    /**
     * Never assigned within this class, so short covers are stretched to the page height here.
     */
    private var clipLowPublications: Boolean = false
    protected val radius =
        ServiceLocator.getInstance().context.resources.getDimension(R.dimen.publications_cell_corner_radius)

    override fun adjustBitmap(bitmap: Bitmap): Bitmap {
        val scale = pageWidth.toFloat() / bitmap.width
        var height = (bitmap.height * scale).toInt()
        // Example: for a 200x300 page, a 400x500 bitmap gets scale 0.5 and height 250. That is
        // below 300, so the cover is stretched to 200x300.
        val targetHeight = if (clipLowPublications || height >= pageHeight) height else pageHeight
        val sbmp = Bitmap.createScaledBitmap(
            bitmap,
            pageWidth,
            targetHeight,
            false
        )
        return clipToHeightAndRound(sbmp)
    }

    /**
     * JvmName prevents a JVM signature clash with the method below, since both would compile to
     * clipToHeightAndRound(Bitmap).
     */
    @JvmName("clipReceiverToHeightAndRound")
    protected fun Bitmap.clipToHeightAndRound(): Bitmap = clipToHeightAndRound(this)

    // Crops to the page height and masks the corners with the cell radius
    protected fun clipToHeightAndRound(bitmap: Bitmap): Bitmap {
        val h = if (bitmap.height > pageHeight) pageHeight else bitmap.height
        val sbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, h)
        val output =
            Bitmap.createBitmap(sbmp.width, sbmp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, sbmp.width, sbmp.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, radius, radius, paint)

        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, so the
        // corners become transparent.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))

        canvas.drawBitmap(sbmp, rect, rect, paint)

        canvas.setBitmap(null)
        return output
    }
}

/*
 * Turns a featured Document into a Newspaper for PublicationNewspaperVM, which provides the
 * pageWidth, pageHeight, baseUrl, subscription and booksRepository used here. The overrides load
 * the thumbnail through a Glide URL sized to the nearest resolved width, then scale and clip it. A
 * tap records a carousel analytics event and then opens the document. Clicks on the
 * download-progress view are routed by download state.
 */
package com.evsanor.pressreader.android.v2.thumbnail.vm

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.ThumbnailUrl
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.glide.GlideThumbnailUrl
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity.Document
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

import io.reactivex.disposables.CompositeDisposable

class FeaturedDocumentViewVM(
        subscription: CompositeDisposable,
        baseUrl: String,
        pageWidth: Int,
        pageHeight: Int,
        val document: Document,
        val position: Int)
    : PublicationNewspaperVM(
        newspaper = Newspaper.create(document),
        subscription = subscription,
        baseUrl = baseUrl,
        pageWidth = pageWidth,
        pageHeight = pageHeight,
        false,
        false,
        false
) {

    /**
     * Resolved once per view model from the service locator when it is constructed.
     */
    private val analyticsTracker: AnalyticsService = ServiceLocator.getInstance().analyticsTracker
    private val thumbnailUrl = ThumbnailUrl()

    /**
     * Stretches the loaded bitmap to exactly pageWidth by pageHeight, whatever its own aspect
     * ratio, with filtering off, then applies the shared height clip and rounding.
     */
    override fun adjustBitmap(bitmap: Bitmap): Bitmap {
        var width = pageWidth
        var height = pageHeight
        val minWidth = (width * 0.7).toInt()
        if (width < minWidth) {
            height = (height.toFloat() * minWidth / width).toInt()
            width = minWidth
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, false).clipToHeightAndRound()
    }

    /**
     * context must be a BaseActivity, and so an Activity, or the casts throw ClassCastException.
     * The tap is logged with the carousel position and title before the document opens.
     */
    override fun handleClick(context: Context, view: View, allowDirectOpen: Boolean) {
        analyticsTracker.PR_SponsorPDF_tap_Carousel(context as Activity, position, document.title)
        OpenNewspaperHelper.openDocument((context as BaseActivity), document, )
    }

    override fun createBitmap(): Any? {
        // The image id is appended directly to baseUrl, and the width snaps to the nearest size
        // ImageSizeResolver offers for pageWidth. If createAsPair yields null, no image request is
        // built.
        val pair = thumbnailUrl.createAsPair(baseUrl + document.thumbnail?.imageId,
                ThumbnailUrl.Parameters(
                        cid = newspaper.cid,
                        width = ImageSizeResolver.findNearestByWidth(pageWidth)
                )) ?: return null
        return GlideThumbnailUrl.thumbnailUrl(pair.first, pair.second)
    }

    override fun buildDownloadProgressVM(): DownloadProgressVM {
        return DownloadProgressVM(newspaper, subscription, booksRepository,
                onClick = { _, _, state ->
                    when (state.status) {
                        NewspaperDownloadProgress.StateEnum.Downloading -> state.item?.pauseDownloading()
                        NewspaperDownloadProgress.StateEnum.Cloud -> state.item?.resumeDownloading(false)
                        else -> OpenNewspaperHelper.downloadDocument(Document(
                                newspaper.cid,
                                document.title,
                                document.language,
                                document.readingDirection,
                                document.ownerId,
                                document.thumbnail,
                                document.formats)
                        )
                    }
                }
        )
    }
}

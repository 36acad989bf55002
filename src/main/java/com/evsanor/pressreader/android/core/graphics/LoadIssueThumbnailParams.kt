/*
 * Describes a thumbnail request for a newspaper issue. It builds query parameters from the
 * newspaper id, issue date, versions and nearest supported size. It then picks a service whose
 * thumbnail URL is configured and creates Glide bitmap requests for that base URL plus the
 * parameters. Finding the base URL calls blockingGet on ClientConfigService, so every
 * createRequest blocks its calling thread.
 */
package com.evsanor.pressreader.android.core.graphics

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.graphics.glide.GlideThumbnailUrl
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class LoadIssueThumbnailParams(var newspaper: Newspaper) : NewspapersThumbnailParams() {

    /**
     * Builds a bare Newspaper from library info; the service id is set only when a primary service
     * exists.
     */
    constructor(info: NewspaperInfo) : this(Newspaper()) {
        newspaper.setCid(info.cid)
        newspaper.latestIssueDate = info.date
        val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
        if (primaryService != null) {
            newspaper.serviceId = primaryService.id
        }
    }

    override fun getUrlParams(): String = with(newspaper) {
        val sb = StringBuilder("?cid=$cid")
        sb.append("&page=1")
        // The date goes in as yyyyMMdd and is omitted when the newspaper has none.
        latestIssueDate?.let { sb.append("&date=").append(it.thumbnailDate) }
        sb.append("&v=").append(mIssueVersion)
        if (!TextUtils.isEmpty(mExpungeVersion)) {
            sb.append("&ver=").append(mExpungeVersion)
        }
        // Width and height are appended only when positive, each mapped by ImageSizeResolver to a
        // nearest supported size.
        if (width > 0) {
            sb.append("&width=").append(requestImageWidth)
        }
        if (height > 0) {
            sb.append("&height=").append(requestImageHeight)
        }

        return sb.toString()
    }

    val requestImageWidth: Int
        get() {
            // Int.MIN_VALUE marks an unset size; getUrlParams never appends it, because it checks
            // width and height first.
            return if (width > 0) {
                ImageSizeResolver.findNearestByWidth(width)
            } else {
                Int.MIN_VALUE
            }
        }

    val requestImageHeight: Int
        get() {
            return if (height > 0) {
                ImageSizeResolver.findNearestByHeight(height)
            } else {
                Int.MIN_VALUE
            }
        }

    private val Date.thumbnailDate: String
        get() {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
            // Locale.US keeps the digits ASCII.
            val formatter = SimpleDateFormat("yyyyMMdd", Locale.US)
            return formatter.format(this)
        }

    /**
     * Walks the services in the order given by sortServices. It returns the first service that
     * holds the latest issue date and has a non-empty thumbnail URL. Services without that date
     * are tried afterwards in the same order. A service that has the date but an empty URL is not
     * retried, and null comes back when nothing matches.
     */
    fun getThumbnailService(): Service? {
        val services = ArrayList(newspaper.services)
        val sortedServices =
            ServiceLocator.getInstance().serviceReachability.sortServices(services, null)

        val latestIssueServices = ArrayList<Service>()
        for (s in sortedServices) {
            if (newspaper.serviceContainsDate(s, newspaper.latestIssueDate)) {
                if (!TextUtils.isEmpty(ClientConfigService.getThumbnailUrl(s).blockingGet())) {
                    return s
                }
            } else {
                latestIssueServices.add(s)
            }
        }

        for (s in latestIssueServices) {
            if (!TextUtils.isEmpty(ClientConfigService.getThumbnailUrl(s).blockingGet())) {
                return s
            }
        }

        return null
    }

    override fun createRequest(imageView: View): RequestBuilder<Bitmap> {
        return createRequest(baseUrl, imageView)
    }

    private fun createRequest(
        baseUrl: String?,
        imageView: View
    ): RequestBuilder<Bitmap> = Glide.with(imageView)
        .asBitmap()
        .load(GlideThumbnailUrl.thumbnailUrl(baseUrl, urlParams))

    fun createRequest(activity: Activity): RequestBuilder<Bitmap> {
        return createRequest(baseUrl, activity)
    }

    private fun createRequest(baseUrl: String?, activity: Activity): RequestBuilder<Bitmap> = Glide
        .with(activity.baseContext)
        .asBitmap()
        .load(GlideThumbnailUrl.thumbnailUrl(baseUrl, urlParams))

    /**
     * Adds a preview request: a clone with width set to thumbnailWidth yields its own urlParams,
     * and Glide shows that smaller image until the main request finishes.
     */
    fun createRequest(imageView: View, thumbnailWidth: Int): RequestBuilder<Bitmap> {
        // Read once here, since each read of baseUrl repeats getThumbnailService and blocks.
        val baseUrl: String? = baseUrl
        var requestBuilder = createRequest(baseUrl, imageView)

        if (thumbnailWidth > 0) {
            val params = clone() as LoadIssueThumbnailParams
            params.width = thumbnailWidth
            requestBuilder = requestBuilder.thumbnail(
                Glide
                    .with(imageView)
                    .asBitmap()
                    .load(GlideThumbnailUrl.thumbnailUrl(baseUrl, params.urlParams))
            )
        }

        return requestBuilder
    }

    /**
     * Null when no service qualifies; each access repeats the whole service lookup.
     */
    private val baseUrl: String?
        get() {
            var baseUrl: String? = null
            val thumbnailService = getThumbnailService()
            if (thumbnailService != null) {
                baseUrl = ClientConfigService.getThumbnailUrl(thumbnailService).blockingGet()
            }
            return baseUrl
        }

}

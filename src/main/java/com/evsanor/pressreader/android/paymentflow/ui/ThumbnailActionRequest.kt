package com.evsanor.pressreader.android.paymentflow.ui

import android.annotation.SuppressLint
import android.app.Activity

import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/**
 * Creates new instance of [ThumbnailActionRequest] class with [newspaperInfo] and [viewModel] properties, to further create glide request to retrieve the issue thumbnail [Bitmap].
 *
 * @param [newspaperInfo] [NewspaperInfo] object instance.
 * @param [viewModel] [PremiumLandingViewModel] model instance.
 */
internal class ThumbnailActionRequest(
    private val newspaperInfo: NewspaperInfo,
    private val viewModel: PremiumLandingViewModel,
) : (Activity, Int) -> Unit {

    /**
     * Performs retrieving of issue thumbnail [Bitmap] when the data in [LoadIssueThumbnailParams] is ready.
     *
     * @param [glideRequest] [Activity] context to perform glide request.
     * @param [width] Width used to resolve the thumbnail size.
     */
    @SuppressLint("CheckResult")
    override fun invoke(glideRequest: Activity, width: Int) {

        // The request is built from the issue itself; only size, scale and null-image handling are
        // set here.
        val params = LoadIssueThumbnailParams(newspaperInfo)

        params.apply {
            // The raw width is snapped to the nearest known size, so nearby widths share one
            // thumbnail request size.
            this.width = ImageSizeResolver.findNearestByWidth(width)
            this.scale = ImageLoaderManager.Scale.None
            // With this off, the request is not asked for a placeholder image in place of a
            // missing one.
            this.nullImage = false
        }.createRequest(glideRequest)
            .into(ThumbnailTarget(viewModel))
    }
}

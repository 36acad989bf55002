/*
 * Loads an issue cover thumbnail for the given activity through the image loader. The bitmap
 * reaches the view model through ThumbnailTarget.
 */
package com.evsanor.pressreader.android.paymentflow

import android.app.Activity

import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

internal class ThumbnailLoader(
    private val newspaperInfo: NewspaperInfo,
    private val viewModel: PaymentViewModel
) : (Activity, Int) -> Unit {
    override fun invoke(glideRequest: Activity, requestedWidth: Int) {
        val params = LoadIssueThumbnailParams(newspaperInfo)
        // The requested width is snapped to the nearest width the resolver offers before the
        // request is built.
        params.width = ImageSizeResolver.findNearestByWidth(requestedWidth)
        params.scale = ImageLoaderManager.Scale.None
        params.nullImage = false
        // A new target is created for each call, so every load writes its result straight into the
        // view model.
        params.createRequest(glideRequest).into(ThumbnailTarget(viewModel))
    }
}

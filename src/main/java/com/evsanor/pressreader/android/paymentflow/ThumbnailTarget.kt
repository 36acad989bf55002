/*
 * A Glide target that stores each loaded bitmap in the view model's singleIssueThumbnail.
 */
package com.evsanor.pressreader.android.paymentflow

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ThumbnailTarget(private val viewModel: PaymentViewModel) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        viewModel.singleIssueThumbnail.value = resource
    }

    /**
     * Nothing is reset when the load is cleared, so singleIssueThumbnail keeps the last bitmap.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}

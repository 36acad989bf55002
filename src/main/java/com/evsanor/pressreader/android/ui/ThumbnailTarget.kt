/*
 * Receives a preview bitmap loaded by Glide, records the newspaper's preview size when it is not
 * yet known, resizes the fragment's main thumbnail and then shows the image.
 */
package com.evsanor.pressreader.android.ui

import android.graphics.Bitmap

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.databinding.OrderBinding

class ThumbnailTarget(private val selectedNewspaper: Newspaper,
                      private val fragment: NewOrderFragment,
                      private val binding: OrderBinding) : SimpleTarget<Bitmap>(){


    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // A width of zero marks an unknown size, so the bitmap's width and height are stored and
        // sent to the view model; a later load with a non-zero width skips this.
        if (selectedNewspaper.previewWidth == 0) {
            selectedNewspaper.setPreviewWidth(resource.width)
            selectedNewspaper.setPreviewHeight(resource.height)
            fragment.setViewModelAction(NewOrderContract.Action.UpdatePreviewSize(selectedNewspaper))
        }
        fragment.updateMainThumbnailSize(selectedNewspaper)
        binding.orderThumbnail.setImageBitmap(resource)
    }
}

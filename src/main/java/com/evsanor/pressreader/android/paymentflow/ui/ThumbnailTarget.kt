package com.evsanor.pressreader.android.paymentflow.ui

import android.graphics.Bitmap

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Creates new instance of [ThumbnailTarget] class with [viewModel] property, to further set retrieved [Bitmap] thumbnail inside [PremiumLandingContract.State].
 * @param [viewModel] [PremiumLandingViewModel] model instance.
 */
class ThumbnailTarget(
    private val viewModel: PremiumLandingViewModel
) : SimpleTarget<Bitmap>() {

    /**
     * When retrieved thumbnail [Bitmap] is ready to set - state with main data is set with thumbnail info.
     *
     * @param [resource] Loaded thumbnail [Bitmap].
     * @param [transition] An unused argument.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Copies the current state and replaces only the thumbnail, so other fields set meanwhile
        // are kept; an earlier load arriving later would overwrite it.
        viewModel.setState(viewModel.viewState.value.copy(singleIssueThumbnail = resource))
    }
}

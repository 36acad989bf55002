/*
 * Contract for a campaign video player: initView fills a container with a campaign gift and
 * reports completion, errors, ad start and time updates to the listener; release frees it. The
 * creator may return null.
 */
package com.evsanor.pressreader.android.campaigns.providers

import android.view.ViewGroup
import com.evsanor.pressreader.android.reading.nativeflow.model.CampaignGiftItem

interface VideoProvider {
    fun initView(container: ViewGroup, campaign: CampaignGiftItem, listener: VideoProviderListener)
    fun release()
    interface VideoProviderCreator {
        fun create(): VideoProvider?
    }

    interface VideoProviderListener {
        fun onComplete()
        fun onError()
        fun onAdStart()
        fun onTimeUpdate(time: Int)
    }
}

/*
 * Contract for banner presenters: decide whether to show, load eligibility, then build the view,
 * with runWhenEligible chaining these steps in that order.
 */
package com.evsanor.pressreader.android.banners

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker

interface BannerPresenterInterface {

    interface Listener {
        fun canceled()
    }

    fun buildBanner(parent: ViewGroup, listener: Listener, trackingPageName: AnalyticsTracker.BannerContext): View?

    fun needShowBanner(): Boolean

    fun loadIfNeeded(onLoadedOrErrorCallback: ((Resource<out BannerEligibilityResponse>) -> Unit)?)

    val eligibilityResponse: Resource<out BannerEligibilityResponse>

    fun runWhenEligible(block: (BannerEligibilityResponse) -> Unit) {
        // The local copy lets the smart cast to Resource.Loaded apply, since an interface property
        // cannot be smart-cast.
        val eligibilityResponse = eligibilityResponse

        if (needShowBanner()) {
            if (eligibilityResponse is Resource.Loaded) {
                block.invoke(eligibilityResponse.data)
            } else {
                // Otherwise the block waits for the load and runs only when data() gives a
                // non-null response, whatever its isEligible value.
                loadIfNeeded {
                    it.data()?.also(block)
                }
            }
        }
    }
}

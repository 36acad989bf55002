/*
 * Combines several banner presenters and delegates to one of them at a time. needShowBanner picks
 * the first presenter in list order that wants to show and remembers it. eligibilityResponse,
 * loadIfNeeded and buildBanner then forward to that presenter, so needShowBanner must run first.
 * With no presenter chosen they answer not eligible or null.
 */
package com.evsanor.pressreader.android.banners

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker

class CompoundBannerPresenter(
    private val presenters: List<BannerPresenterInterface>
) : BannerPresenterInterface {

    /**
     * Only needShowBanner sets this; a false result leaves the earlier choice in place until
     * updateActivePresenter clears it.
     */
    private var activePresenter: BannerPresenterInterface? = null

    override val eligibilityResponse: Resource<out BannerEligibilityResponse>
        get() = activePresenter?.eligibilityResponse ?: Resource.Loaded(BoolEligibilityResponse(false))

    fun updateActivePresenter() {
        activePresenter = null
    }

    // The first presenter that wants to show its banner becomes the active one.
    override fun needShowBanner(): Boolean {
        var result = false
        for (bpi in presenters) {
            if (bpi.needShowBanner()) {
                activePresenter = bpi
                result = true
                break
            }
        }
        return result
    }

    override fun loadIfNeeded(onLoadedOrErrorCallback: ((Resource<out BannerEligibilityResponse>) -> Unit)?) {
        if (activePresenter != null) {
            activePresenter?.loadIfNeeded(onLoadedOrErrorCallback)
        } else {
            // With nothing chosen, the callback runs at once with a not-eligible result.
            onLoadedOrErrorCallback?.invoke(Resource.Loaded(BoolEligibilityResponse(false)))
        }
    }

    override fun buildBanner(
        parent: ViewGroup,
        listener: BannerPresenterInterface.Listener,
        trackingPageName: AnalyticsTracker.BannerContext
    ): View? {
        return activePresenter?.buildBanner(parent, listener, trackingPageName)
    }

    /**
     * Returns the first presenter that is an instance of cl, subclasses included, whichever one is
     * active; null when none matches.
     */
    fun <T> findPresenter(cl: Class<T>): T? {
        for (bpi in presenters) {
            if (cl.isInstance(bpi)) {
                @Suppress("UNCHECKED_CAST")
                return bpi as T?
            }
        }
        return null
    }
}

/*
 * Renders a feed block of banners inside a BannersView. The banner list comes from presenters
 * found through ServiceLocator. The first addBanners reads each presenter's eligibility response
 * and, for any response not yet loaded, registers a callback that runs bind again. The second
 * addBanners combines those responses with the fine-location permission state and the Activity
 * found by getActivity, then passes everything to HubItem.buildBannerList. After binding the list,
 * bind applies padding, the theme's card background and elevation.
 */
package com.evsanor.pressreader.android.home.view

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.banners.BannerEligibilityResponse
import com.evsanor.pressreader.android.banners.BoolEligibilityResponse
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.permissions.PermissionHelper
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.BannersBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

internal class BannersBlockViewHolder(val view: View): FlowItemViewHolder<BannersBlock>(view) {
    override fun bind(
        service: Service,
        model: BannersBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The cast relies on create having built the view as a BannersView; any other view would
        // throw ClassCastException here.
        with(view as BannersView) {
            bind(
                addBanners(view.context.applicationContext as Application) {
                    bind(service, model, listener, pdfController, articlePreviewLayoutManager, mode)
                }
            )
            val horizontalPadding = GlobalConfiguration.getDimensionSize(14)
            val verticalPadding = GlobalConfiguration.getDimensionSize(16)
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            // Only one theme attribute is read, so index 0 below is feedCardBackground; if the
            // theme does not define it, the card falls back to white.
            val typedArray =
                view.context.obtainStyledAttributes(intArrayOf(R.attr.feedCardBackground))
            val backgroundColor =
                typedArray.getColor(0, Color.WHITE)
            // A TypedArray must be recycled after reading and not used afterwards, so the colour
            // is copied out before this call.
            typedArray.recycle()
            setBackgroundColor(backgroundColor)
            elevation = GlobalConfiguration.getScaledSize(2).toFloat()
        }
    }

    override fun clean() {

    }

    private fun addBanners(
        application: Application,
        rebuild: () -> Unit
    ): List<HubItem> {
        val bannerPresenterInterface = ServiceLocator.getInstance().bannerPresenterInterface
        // If there is no presenter interface or no banner should show, both responses are passed
        // as null rather than the false defaults used below.
        if (bannerPresenterInterface == null || !bannerPresenterInterface.needShowBanner()) {
            return addBanners(application, null, null)
        }
        val trialBannerPresenter = ServiceLocator.getInstance().trialBannerPresenter
        val openOnboardingBannerPresenter =
            ServiceLocator.getInstance().openOnboardingBannerPresenter
        val tbResponse = trialBannerPresenter?.eligibilityResponse
        // The default is a false response. It also stays in place when the presenter is null,
        // because the safe call below then registers nothing.
        var trialBannerData: BannerEligibilityResponse? =
            BoolEligibilityResponse(false)
        // Until the response is loaded, rebind once the presenter reports eligibility
        when (tbResponse) {
            is Resource.Loaded -> {
                trialBannerData = tbResponse.data
            }
            else -> {
                trialBannerPresenter?.runWhenEligible { rebuild() }
            }
        }
        // The open-onboarding banner is handled like the trial banner: a loaded response is used,
        // otherwise the default stays and a rebuild is queued.
        val onresponse = openOnboardingBannerPresenter?.eligibilityResponse
        var openOnboardingBannerData: BannerEligibilityResponse? =
            BoolEligibilityResponse(false)
        when (onresponse) {
            is Resource.Loaded -> {
                openOnboardingBannerData = onresponse.data
            }
            else -> {
                openOnboardingBannerPresenter?.runWhenEligible { rebuild() }
            }
        }
        return addBanners(application, trialBannerData, openOnboardingBannerData)
    }

    private fun getActivity(): Activity? {
        var context = view.context
        // Walks down the baseContext chain until it finds an Activity; reaching a context that is
        // not a ContextWrapper ends the walk with null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    private fun addBanners(
        application: Application,
        trialBannerEligibilityResponse: BannerEligibilityResponse?,
        openOnboardingBannerEligibilityResponse: BannerEligibilityResponse?
    ): List<HubItem> =
        HubItem.buildBannerList(
            hasFineLocationPermission = PermissionHelper.hasPermission(application, ACCESS_FINE_LOCATION),
            requestPermissionForGiftBanner = getActivity()?.let {
                // The rationale check needs an Activity, so without one the flag for the gift
                // banner request is false.
                PermissionHelper.shouldShowRequestPermissionRationale(it, ACCESS_FINE_LOCATION)
            } ?: false,
            booksForBanner = null,
            trialBannerEligibilityResponse = trialBannerEligibilityResponse,
            openOnboardingBannerEligibilityResponse = openOnboardingBannerEligibilityResponse
        )

    companion object {
        // The view is built in code with no attributes, which is what lets bind cast it to
        // BannersView.
        fun create(parent: ViewGroup): BannersBlockViewHolder =
            BannersBlockViewHolder(view = BannersView(parent.context, null))
    }

}

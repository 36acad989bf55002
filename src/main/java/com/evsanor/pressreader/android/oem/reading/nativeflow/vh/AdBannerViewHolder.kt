/*
 * Shows an advertisement banner inside a flow list row. The factory calls create, which makes an
 * AdWrapper the row view. Each bind then asks AdvertisementFramework for a banner built from the
 * block's adItem, swaps it into that wrapper and tracks it in bannerView.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.reading.nativeflow.blocks.AdBanner
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.view.AdWrapper

import ep.odyssey.PdfDocumentController

class AdBannerViewHolder
constructor(
        val itemView: View,
        private val advertisementViewBuilder: AdvertisementFramework
): FlowItemViewHolder<AdBanner>(itemView) {

    private var bannerView: View? = null

    // Removes the banner added by the previous bind and adds a new one, so a rebound holder
    // holds only the current banner.
    override fun bind(service: Service, model: AdBanner, listener: FlowListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: FlowMode) {
        // The cast holds for holders made by create; a holder constructed directly with a view
        // that is not a ViewGroup fails here with ClassCastException.
        val wrapper = itemView as ViewGroup
        bannerView?.let { wrapper.removeView(it) }
        val banner = this.advertisementViewBuilder.buildBanner(itemView.context, model.adItem)
        wrapper.addView(banner)
        bannerView = banner
    }

    // Does nothing, so the last banner stays in the wrapper until the next bind replaces it.
    override fun clean() {
    }

    companion object {
        fun create(parent: ViewGroup, advertisementViewBuilder: AdvertisementFramework): AdBannerViewHolder {
            val view = AdWrapper(parent.context)

            return AdBannerViewHolder(view, advertisementViewBuilder)
        }
    }
}

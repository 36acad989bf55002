/*
 * Holds a HotspotBannerView as a flow list row for HotspotBanner blocks. create builds the banner
 * view with the parent's context, and since the view is complete on its own, bind ignores the
 * block and clean releases nothing.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.hotzone.ui.HotspotBannerView
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.HotspotBanner
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class HotspotBannerViewHolder
constructor(
    val itemView: View
): FlowItemViewHolder<HotspotBanner>(itemView) {

    // The block and the other arguments are not read, so nothing from the HotspotBanner model
    // reaches the view through this holder.
    override fun bind(
        service: Service,
        model: HotspotBanner,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
    }

    // Nothing to release.
    override fun clean() {
    }

    companion object {
        fun create(parent: ViewGroup): HotspotBannerViewHolder {
            // The item view is the banner itself, so bind adds nothing to it.
            val view = HotspotBannerView(parent.context)
            return HotspotBannerViewHolder(view)
        }
    }
}

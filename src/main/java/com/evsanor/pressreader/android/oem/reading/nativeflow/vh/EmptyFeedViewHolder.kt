/*
 * Shows the empty-feed placeholder row. All the work happens in create: it inflates the layout,
 * tags the view as a placeholder and sizes its height from the parent's measured height, so bind
 * and clean have nothing to do.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.reading.nativeflow.blocks.EmptyFeedBlock
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class EmptyFeedViewHolder(itemView: View) : FlowItemViewHolder<EmptyFeedBlock>(itemView) {

    override fun bind(service: Service,
                      model: EmptyFeedBlock,
                      listener: FlowListener,
                      pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: FlowMode) {

    }

    override fun clean() {

    }

    companion object {
        fun create(parent: ViewGroup): EmptyFeedViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_feed, parent, false)
            // Tags the view with true under the R.string.home_feed_show_placeholder key, readable
            // later through getTag with the same key.
            view.setTag(R.string.home_feed_show_placeholder, true)

            val params = view.layoutParams

            val height = parent.measuredHeight - view.resources.getDimensionPixelOffset(R.dimen.main_side_padding)
            // Example: a parent measured at 1920 px with 32 px padding gives 1888. Taking away two
            // 168 px toolbars leaves 1552, and halving that gives a row height of 776 px.
            params.height = ((height - view.resources.getDimension(R.dimen.toolbar_height) * 2) / 2).toInt()
            view.layoutParams = params

            return EmptyFeedViewHolder(view)
        }
    }
}

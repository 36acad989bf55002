/*
 * Shows the no-bookmarks placeholder row. create inflates the no_bookmarks layout, tags it as a
 * placeholder and sets its height from the parent's measured height, so bind and clean have
 * nothing to do.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.reading.nativeflow.blocks.NoBookmarksBlock
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class NoBookmarksBlockViewHolder(itemView: View) : FlowItemViewHolder<NoBookmarksBlock>(itemView) {

    override fun bind(service: Service,
                      model: NoBookmarksBlock,
                      listener: FlowListener,
                      pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: FlowMode) {

    }

    override fun clean() {

    }

    companion object {
        fun create(parent: ViewGroup): NoBookmarksBlockViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.no_bookmarks, parent, false)
            // Tags the view with true under the R.string.home_feed_show_placeholder key, the same
            // key EmptyFeedViewHolder sets.
            view.setTag(R.string.home_feed_show_placeholder, true)

            val params = view.layoutParams

            val height = parent.measuredHeight - view.resources.getDimensionPixelOffset(R.dimen.main_side_padding)
            // Example: a 2400 px parent with 48 px padding gives 2352. Taking away two 192 px
            // toolbars leaves 1968, and halving that gives 984 px. The toolbar dimension is read
            // as a float, so toInt truncates the result.
            params.height = ((height - view.resources.getDimension(R.dimen.toolbar_height) * 2) / 2).toInt()
            view.layoutParams = params

            return NoBookmarksBlockViewHolder(view)
        }
    }
}

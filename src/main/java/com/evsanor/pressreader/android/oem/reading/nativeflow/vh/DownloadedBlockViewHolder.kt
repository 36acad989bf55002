/*
 * Shows a DownloadedBlock's view model in a DownloadedView. The factory builds the holder around a
 * fresh DownloadedView, and bind passes the block's vmmodel to that view.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.oem.reading.nativeflow.blocks.DownloadedBlock
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class DownloadedBlockViewHolder(itemView: DownloadedView) : FlowItemViewHolder<DownloadedBlock>(itemView) {

    override fun bind(service: Service,
                      model: DownloadedBlock,
                      listener: FlowListener,
                      pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: FlowMode) {
        // The constructor only accepts a DownloadedView, so this cast cannot fail.
        val view = itemView as DownloadedView
        view.bind(model.vmmodel)
    }

    /**
     * Nothing to release; the view keeps the last bound view model until the next bind.
     */
    override fun clean() {
    }
}

/*
 * Binds a section header for a publication block, inflated from the shared section header layout.
 * After the base binding by section type, a PublicationHeaderBlock sets the title and shows the
 * label only when its publications list is not empty. Tapping the label passes the section type,
 * the label view, cid, title and latest issue date to the listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PublicationHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.ExtendedFlowListener
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class PublicationHeaderBlockViewHolder(val itemView: View) :
    SectionHeaderBlockViewHolder(itemView) {

    override fun bind(
        service: Service,
        model: SectionHeaderBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        super.bind(model.sectionType, listener)
        if (model is PublicationHeaderBlock) {
            title.text = model.title
            // A GONE label takes no touches, so the handler below only fires when publications
            // exist.
            label.visibility = if (!model.isPublicationsListEmpty) View.VISIBLE else View.GONE
            // The listener must be an ExtendedFlowListener, or the cast throws when the label is
            // tapped. The handler is set even while the label is hidden.
            label.setOnClickListener { (listener as ExtendedFlowListener).onSectionHeaderLabelPressed(model.sectionType, label, model.cid, model.title, model.latestIssueDate) }
        }
    }

    companion object {
        fun create(parent: ViewGroup?): PublicationHeaderBlockViewHolder {
            val itemView =
                LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false)
            return PublicationHeaderBlockViewHolder(itemView)
        }
    }
}

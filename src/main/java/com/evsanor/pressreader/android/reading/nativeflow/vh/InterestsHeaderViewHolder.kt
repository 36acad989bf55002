/*
 * Binds a section header for an interests block, inflated from the shared section header layout.
 * The base holder binds the section type and listener first. Only when the model is an
 * InterestsHeaderBlock does it then enlarge the title, show the description and hide the label.
 * Any other SectionHeaderBlock gets only the base binding.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.InterestsHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class InterestsHeaderViewHolder(val itemView: View) :
    SectionHeaderBlockViewHolder(itemView) {

    override fun bind(
        service: Service,
        model: SectionHeaderBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The base binding runs before the interests-specific changes, so any title, label or size
        // settings below are applied last and take effect.
        super.bind(model.sectionType, listener)

        if (model is InterestsHeaderBlock) {
            (titleContainer.parent as View).layoutParams.height =
                ViewGroup.LayoutParams.WRAP_CONTENT

            // The description view may be absent from the layout, so every use of it is null-safe
            // and only the title is styled then.
            val description: TextView? = itemView.findViewById(R.id.description)
            // getDimension already returns pixels, so the size is set in pixel units; the default
            // unit would scale it a second time.
            title.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.section_header_font_large)
            )
            title.text = model.title
            description?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.section_header_font_subtitle)
            )
            description?.text = model.description
            description?.visibility = View.VISIBLE
            label.visibility = View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup?): InterestsHeaderViewHolder {
            val itemView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.section_header, parent, false)
            return InterestsHeaderViewHolder(itemView)
        }
    }
}

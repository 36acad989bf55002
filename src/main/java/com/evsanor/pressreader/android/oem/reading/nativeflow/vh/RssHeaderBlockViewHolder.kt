/*
 * Section header holder for RSS blocks that inflates rss_section_header and controls its menu
 * image. bind() passes only the section type and listener to the parent's two-argument bind. For
 * RssHeaderBlock models it then picks the image from hideRssMenu, while other SectionHeaderBlock
 * models keep whatever image the parent set.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.reading.nativeflow.blocks.RssHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.SectionHeaderBlockViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class RssHeaderBlockViewHolder(val itemView: View) : SectionHeaderBlockViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup?) = RssHeaderBlockViewHolder(
                LayoutInflater.from(parent?.context)
                        .inflate(R.layout.rss_section_header, parent, false)
        )
    }

    override fun bind(service: Service,
                      model: SectionHeaderBlock,
                      listener: FlowListener,
                      pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: FlowMode) {
        // The other parameters of this bind are not passed on.
        super.bind(model.sectionType, listener)
        (model as? RssHeaderBlock)?.let {
            updateImageRes(it.hideRssMenu)
        }
    }

    fun updateImageRes(hideRssMenu: Boolean?) {
        // Only an explicit true hides the menu, by passing resource 0; false and null both use
        // getMenuRes().
        setImageRes(if (hideRssMenu == true) 0 else getMenuRes())
    }
}

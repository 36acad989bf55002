/*
 * Fills the two-card, image-free three-column row: create inflates the layout, and bind copies
 * block entries 0 and 1 into the article1 and article2 containers. Each container is bound on its
 * own, so a missing id leaves the other card working.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.CompositeArticlesBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.ArticleViewHelper
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

/**
 * View holder for a composite block of two article cards with no images. Index access
 * assumes at least two ArticleCardView entries; fewer entries or another block type throws during
 * bind.
 */
class TwoArticlesNoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    override fun clean() {

    }

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        itemView.findViewById<ViewGroup>(R.id.article1)?.also {
            // Entry 0 uses the overload without the integer argument, as the first card does in
            // the left-image variant.
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article,
                model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            // Only the second card passes 4. The left-image variant passes 5 to its second card
            // and the right-image variant passes 10 to its first, so each layout carries its own
            // value and changing one does not affect the others.
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article,
                4, model.articles[1].config)
        }
    }

    companion object{
        fun create(parent: ViewGroup?): TwoArticlesNoImages =
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_3column_2articles_no_image, parent, false)
                .let { TwoArticlesNoImages(it) }
    }
}

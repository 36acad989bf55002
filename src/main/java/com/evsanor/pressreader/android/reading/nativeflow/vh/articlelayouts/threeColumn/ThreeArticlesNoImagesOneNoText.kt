/*
 * Fills a three-column row with three article previews. The code is the same as the plain no-image
 * variant, and only the inflated layout resource differs. create builds the view from that
 * resource, and bind hands each of the three id'd containers the matching entry of model.articles,
 * passing both its article and its config to ArticleViewHelper.bindArticle.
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

internal class ThreeArticlesNoImagesOneNoText(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * The indexes are fixed at 0, 1 and 2, so a block with fewer than three entries fails when it
     * is indexed. Any id the layout lacks is skipped before its entry is read, because the lookup
     * goes through the safe call.
     */
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        itemView.findViewById<ViewGroup>(R.id.article1)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article,
                model.articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article,
                model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article,
                model.articles[2].config)
        }
    }

    /**
     * There are no fields to clear, so this is left empty.
     */
    override fun clean() {}

    companion object {

        /**
         * parent is nullable, and its context is read with a safe call before it is handed to
         * LayoutInflater.from.
         */
        fun create(parent: ViewGroup?): ThreeArticlesNoImagesOneNoText {
            return ThreeArticlesNoImagesOneNoText(
                LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_3column_3articles_no_image_first_no_desc, parent, false)
            )
        }
    }
}

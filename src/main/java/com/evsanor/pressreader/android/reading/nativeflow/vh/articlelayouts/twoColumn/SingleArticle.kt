/*
 * Shows a single article in a two-column composite slot: create inflates the one-article layout,
 * and bind gives the block's first article and its config to ArticleViewHelper.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn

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

class SingleArticle(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * The holder keeps no state between binds, so recycling needs no cleanup.
     */
    override fun clean() {}

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Only articles[0] is read, so any extra articles in the block are ignored. An empty block
        // fails on indexing if the article1 slot exists.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, model.articles[0].config)
        }
    }

    companion object {
        fun create(parent: ViewGroup?): SingleArticle {
            // attachToRoot is false, so the view is not added to parent here; parent only lends
            // its context and layout params.
            return SingleArticle(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_1article,
                    parent,
                    false
                )
            )
        }
    }
}

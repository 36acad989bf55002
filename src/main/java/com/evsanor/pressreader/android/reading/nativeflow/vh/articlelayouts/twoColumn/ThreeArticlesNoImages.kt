/*
 * Fills a three-article two-column composite from a layout resource with no image slots in its
 * name. create inflates it, and bind maps article1 to article3 onto articles[0] to articles[2],
 * passing each to ArticleViewHelper. The lead article gets an extra integer argument.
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

class ThreeArticlesNoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * The holder stores nothing per bind, so there is nothing to clear.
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
        // Each slot is looked up before its article is indexed. A missing slot skips its article,
        // but a present slot beyond the block's article count fails on indexing.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            // The lead article uses the overload that takes an integer before the config, here 10,
            // while the four-article one-large-two-small holder passes 12 in the same position.
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[0].article,
                10,
                model.articles[0].config
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, model.articles[2].config)
        }
    }

    companion object {
        fun create(parent: ViewGroup?): ThreeArticlesNoImages {
            // Inflating against parent with attachToRoot false yields correctly typed layout
            // params and leaves attachment to the caller.
            return ThreeArticlesNoImages(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_3articles_no_image,
                    parent,
                    false
                )
            )
        }
    }
}

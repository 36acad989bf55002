/*
 * Binds exactly like the plain single-article holder but inflates a separate right-image layout
 * resource. The arrangement lives entirely in that layout, and bind stays identical.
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

class SingleArticleRightImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * There are no fields to reset, so this holder needs no cleanup when it is recycled.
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
        // Only the first article is bound. The article1 slot must exist in the layout for anything
        // to show, and the block must then hold at least one article.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, model.articles[0].config)
        }
    }

    companion object {
        fun create(parent: ViewGroup?): SingleArticleRightImage {
            // The parent lends its context and layout params, while false leaves adding the view
            // to the caller.
            return SingleArticleRightImage(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_1article_right_image,
                    parent,
                    false
                )
            )
        }
    }
}

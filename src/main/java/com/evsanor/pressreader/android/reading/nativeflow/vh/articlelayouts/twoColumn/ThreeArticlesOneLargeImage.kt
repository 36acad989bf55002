/*
 * Binds a three-article two-column composite from the three-article layout resource. It is built
 * like the no-image variant, but every slot, including the first, uses the shorter bindArticle
 * form with no integer argument. Any difference for the lead article therefore comes from the
 * layout and its config.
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

class ThreeArticlesOneLargeImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * No fields are kept between binds, so recycling needs no cleanup.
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
        // Slots map to articles in list order, and lookup precedes indexing. An absent slot skips
        // its article, but a present one needs a matching entry or indexing fails.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, model.articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, model.articles[2].config)
        }
    }

    companion object {
        fun create(parent: ViewGroup?): ThreeArticlesOneLargeImage {
            // The nullable parent supplies context and layout params, and false keeps the view
            // detached until the caller adds it.
            return ThreeArticlesOneLargeImage(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_3articles,
                    parent,
                    false
                )
            )
        }
    }
}

/*
 * Binds a composite block of two article previews into the three-column layout with the image on
 * the left. The flow calls create once to inflate the row, then calls bind whenever a block is
 * shown. bind finds two child containers by id and passes each one the matching block entry
 * through ArticleViewHelper.bindArticle. Only the second card gets an extra integer argument, 5,
 * so the two cards go through different bindArticle overloads.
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

class TwoArticlesLeftImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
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
            // A missing article1 view skips this card silently. The model lookup still
            // runs only when the view exists.
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article,
                model.articles[0].config)
        }

        // Entry 1 is read only if this container exists, so a block with a single entry binds
        // without error when the layout has no article2, and throws when it does.
        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article,
                5, model.articles[1].config)
        }
    }

    companion object{
        fun create(parent: ViewGroup?): TwoArticlesLeftImage =
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_3column_2articles_left_image, parent, false)
                .let { TwoArticlesLeftImage(it) }
    }
}

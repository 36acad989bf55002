/*
 * Binds a two-article composite block into the two-column layout in which both articles carry
 * images. The first article goes into view article1 and the second into article2, each handed with
 * its config and the flow listener to ArticleViewHelper. create picks the layout that sets this
 * holder apart from its sibling variants. The model must contain at least two articles, because
 * the indexes are read directly.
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

class TwoArticlesWithImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // If the layout lacks a slot id, that slot is skipped silently. The index reads assume the
        // list has at least two entries and throw otherwise.
        itemView.findViewById<ViewGroup>(R.id.article1)?.run {
            ArticleViewHelper.bindArticle(
                listener,
                this,
                model.articles[0].article,
                model.articles[0].config
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.run {
            ArticleViewHelper.bindArticle(
                listener,
                this,
                model.articles[1].article,
                model.articles[1].config
            )
        }
    }

    /**
     * The holder holds no bind-time state, so cleaning needs no work.
     */
    override fun clean() {}

    companion object {
        fun create(parent: ViewGroup?): TwoArticlesWithImages {
            // With attachToRoot false, parent contributes layout params only, and the returned
            // view is left for the caller to attach.
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_2column_2articles, parent, false)
            return TwoArticlesWithImages(view)
        }
    }
}

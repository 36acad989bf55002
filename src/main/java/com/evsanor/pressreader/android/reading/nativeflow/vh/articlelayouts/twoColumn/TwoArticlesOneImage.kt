/*
 * Binds a two-article composite block into the two-column layout with one image area. The slot
 * views article1 and article2 receive the block's first and second articles, each with its config
 * and the flow listener, through ArticleViewHelper. The binding is identical to the no-image
 * variant; only the inflated layout differs. At least two articles are required, since both
 * indexes are read directly.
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

class TwoArticlesOneImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Each slot is looked up again on every bind. A slot missing from this layout is skipped,
        // while a model shorter than two entries throws on the index read.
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
     * There are no fields to clear between binds.
     */
    override fun clean() {}

    companion object {
        fun create(parent: ViewGroup?): TwoArticlesOneImage {
            // The view is inflated against parent for its layout params but is not attached, so
            // the caller places it in the hierarchy.
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_2column_2articles_1image, parent, false)
            return TwoArticlesOneImage(view)
        }
    }
}

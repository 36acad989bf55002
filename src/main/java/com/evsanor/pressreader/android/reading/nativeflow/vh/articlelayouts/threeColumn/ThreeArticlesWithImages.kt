/*
 * Binds three article previews into the basic three-column layout. create inflates that resource
 * without attaching it, and bind looks up the three containers by id, then calls
 * ArticleViewHelper.bindArticle on each with the same-index article and config. None of the calls
 * passes an extra integer argument.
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

internal class ThreeArticlesWithImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * If findViewById returns null, the also block does not run and that slot is left unbound.
     * When the view is present, the model must hold an entry at that slot's index.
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
     * No per-bind state is held by this class, so clean does nothing.
     */
    override fun clean() {}

    companion object {

        /**
         * The caller owns attaching the returned view, since attachToRoot is false.
         */
        fun create(parent: ViewGroup?): ThreeArticlesWithImages {
            return ThreeArticlesWithImages(
                LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_3column_3articles, parent, false)
            )
        }
    }
}

/*
 * Fills three article slots from one composite block, with no extra argument on any slot. create
 * inflates the three-article layout. bind finds article1 to article3 and passes each one, with the
 * listener and the config of the matching entry, to ArticleViewHelper.bindArticle. At least three
 * entries are needed or indexing throws, and a slot id the layout lacks just skips its bind.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.fourColumn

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

class ThreeArticlesNoImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, config = model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, config = model.articles[1].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, config = model.articles[2].config)
        }
    }

    /**
     * No fields are held, so there is nothing of the holder's own to clear.
     */
    override fun clean() {
    }

    companion object {

        /**
         * Returns a holder whose view is inflated against the parent but not attached; the caller
         * attaches it.
         */
        fun create(parent: ViewGroup?): ThreeArticlesNoImage {
            return ThreeArticlesNoImage(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_3articles_no_image, parent, false)
            )
        }
    }
}

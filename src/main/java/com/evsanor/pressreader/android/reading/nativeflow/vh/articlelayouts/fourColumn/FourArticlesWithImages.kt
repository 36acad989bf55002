/*
 * Shows four articles from one composite block in a single inflated item view. The companion
 * create inflates the four-article layout and wraps it in this holder. bind then looks up the slot
 * groups article1 to article4 and hands each one, with the listener and the matching entry's
 * article and config, to ArticleViewHelper.bindArticle. The model's list must hold at least four
 * entries, and they are read in index order.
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

class FourArticlesWithImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Slots bind by position: articles[0] goes to article1 and so on, so reordering the list
        // reorders the cards. A slot missing from the layout is skipped, but its entry is still
        // read.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            // Indexing throws IndexOutOfBoundsException on a shorter list.
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, config = model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, config = model.articles[1].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, config = model.articles[2].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[3].article, config = model.articles[3].config)
        }
    }

    /**
     * The holder declares no fields of its own, so binding leaves nothing here to reset.
     */
    override fun clean() {
    }

    companion object {

        /**
         * A null parent yields a null context, which LayoutInflater.from cannot use. Passing the
         * parent with attachToRoot false gives the root the parent's layout params without adding
         * it, so the caller attaches the view.
         */
        fun create(parent: ViewGroup?): FourArticlesWithImages {
            return FourArticlesWithImages(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_4articles_4images, parent, false)
            )
        }
    }
}

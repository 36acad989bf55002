/*
 * Fills a three-column composite layout with a single article in slot article1. create inflates
 * the one-article layout, and bind passes the block's first entry and its config to
 * ArticleViewHelper. Any later entries in the block are not read.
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

class OneArticleOneImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    companion object {
        fun create(parent: ViewGroup?): OneArticleOneImage {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_3column_1article, parent, false)
            return OneArticleOneImage(view);
        }
    }

    override fun clean() {
    }

    /**
     * An empty articles list throws IndexOutOfBoundsException.
     */
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The slot allows up to 10 lines, one more than the lead slot of the five-article layout.
        // If the layout has no article1 view, nothing is bound and the list is never indexed, so
        // an empty block then passes without error.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[0].article,
                maxLines = 10,
                config = model.articles[0].config
            );
        }
    }
}

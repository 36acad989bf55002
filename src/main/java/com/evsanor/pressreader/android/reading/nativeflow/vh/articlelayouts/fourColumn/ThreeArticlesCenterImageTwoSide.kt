/*
 * Fills three article slots from one composite block. create inflates the three-article layout,
 * whose slots are article1, article2 and article3. bind passes the entries at index 0, 1 and 2 to
 * ArticleViewHelper.bindArticle, each with the listener and its own config. The model must hold at
 * least three entries, and any extra entries are ignored.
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

class ThreeArticlesCenterImageTwoSide(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Only the first slot passes 8 as the extra positional argument; the other two leave it
        // out.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, 8, config = model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, config = model.articles[1].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, config = model.articles[2].config)
        }
    }

    /**
     * No fields are held by this holder, so there is nothing of its own to clear.
     */
    override fun clean() {
    }

    companion object {

        /**
         * attachToRoot false lets the root take the parent's layout params while the caller
         * attaches it. A null parent leaves LayoutInflater.from without a context.
         */
        fun create(parent: ViewGroup?): ThreeArticlesCenterImageTwoSide {
            return ThreeArticlesCenterImageTwoSide(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_3articles_center_2_side, parent, false)
            )
        }
    }
}

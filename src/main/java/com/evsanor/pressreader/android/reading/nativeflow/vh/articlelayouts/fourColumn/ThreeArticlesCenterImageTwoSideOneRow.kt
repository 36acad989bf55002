/*
 * Binds three article slots from one composite block into a single-row layout inflated by create.
 * bind finds article1 to article3 and hands each one, with the listener and the config of the
 * entry at the same index, to ArticleViewHelper.bindArticle. Entries past the third are never
 * read.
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

/**
 * Three-card variant in a single row; needs at least three ArticleCardView entries, and indexing
 * fails otherwise.
 */
class ThreeArticlesCenterImageTwoSideOneRow(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article,config = model.articles[0].config)
        }

        // Here the second and third slots pass 5 as the extra positional argument while the first
        // omits it. This is unlike ThreeArticlesCenterImageTwoSide, which passes 8 on its first
        // slot only.
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, 5, config = model.articles[1].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, 5, config = model.articles[2].config)
        }
    }

    /**
     * The holder keeps no fields, so there is nothing of its own to reset between binds.
     */
    override fun clean() {
    }

    companion object {

        /**
         * The parent is passed only for layout params, with attachToRoot false, so the returned
         * holder's view is not yet in the hierarchy. A null parent leaves LayoutInflater.from with
         * no context.
         */
        fun create(parent: ViewGroup?): ThreeArticlesCenterImageTwoSideOneRow {
            return ThreeArticlesCenterImageTwoSideOneRow(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row, parent, false)
            )
        }
    }
}

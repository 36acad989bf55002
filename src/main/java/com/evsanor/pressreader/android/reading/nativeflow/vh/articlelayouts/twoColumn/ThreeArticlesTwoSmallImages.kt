/*
 * Binds a three-article composite block into a two-column layout by filling the views with ids
 * article1, article2 and article3 from the block's first three articles, in that order. The
 * companion create inflates the layout and wraps it in a holder, and bind is then called with a
 * model, passing each article, its config and the flow listener to ArticleViewHelper. A slot whose
 * view is absent from the layout is skipped, but the model must hold at least three articles
 * because each index is read directly.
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

class ThreeArticlesTwoSmallImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Only this first slot passes the extra number 12, which selects a different bindArticle
        // overload from the other two slots. When a slot's view exists but the model holds fewer
        // articles than that slot's index needs, the list read throws IndexOutOfBoundsException.
        itemView.findViewById<ViewGroup>(R.id.article1)?.run {
            ArticleViewHelper.bindArticle(listener, this, model.articles[0].article, 12, model.articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.run {
            ArticleViewHelper.bindArticle(listener, this, model.articles[1].article, model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.run {
            ArticleViewHelper.bindArticle(listener, this, model.articles[2].article, model.articles[2].config)
        }
    }

    /**
     * The holder keeps no per-bind state in fields, so there is nothing to reset here.
     */
    override fun clean() {

    }

    companion object {
        /**
         * The parent is passed only so the inflated root gets that parent's layout params;
         * attachToRoot false leaves adding the view to the caller.
         */
        fun create(parent: ViewGroup?): ThreeArticlesTwoSmallImages {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_2column_3articles_2small_images, parent, false)
            return ThreeArticlesTwoSmallImages(view)
        }
    }
}

/*
 * Binds three articles from a composite block into a four-column layout that uses the plain
 * three-article resource. The companion create inflates the layout and wraps it. bind puts each
 * article into its slot by position. It binds the same way as ThreeArticlesNoImages2Column: 9 for
 * the first slot and the short overload for the other two. Only the layout differs.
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

class ThreeArticlesOneImage2Side(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    /**
     * No fields are kept, so there is nothing to clear when the holder is recycled.
     */
    override fun clean() {}

    override fun bind(
    service: Service, model: CompositeArticlesBlock, listener: FlowListener, pdfController: PdfDocumentController?,
    articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: FlowMode
    ) {
        // articles[0] to articles[2] are indexed directly, so blocks with fewer than three
        // articles throw IndexOutOfBoundsException. A slot missing from the layout is skipped
        // through ?.let.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[0].article, 9, model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[1].article, model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[2].article, model.articles[2].config)
        }

    }
    companion object {
        fun create(parent: ViewGroup?): ThreeArticlesOneImage2Side {
            // The parent provides layout params only. The view is not attached because
            // attachToRoot is false.
            val view =
                LayoutInflater.from(parent?.context)
                    .inflate(
                        R.layout.article_composite_4column_3articles,
                        parent,
                        false
                    )
            return ThreeArticlesOneImage2Side(view)
        }
    }
}

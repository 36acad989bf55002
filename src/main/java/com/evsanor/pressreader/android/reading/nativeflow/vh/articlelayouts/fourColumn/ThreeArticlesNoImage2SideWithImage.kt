/*
 * Shows a block of three articles in a four-column row, one article per slot container in the
 * inflated layout. create inflates the layout and wraps it in the holder. bind then finds each
 * slot by id and hands that slot's article and config to ArticleViewHelper.bindArticle. Only the
 * first slot uses the overload that takes an extra number, here 11.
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

class ThreeArticlesNoImage2SideWithImage(itemView: View):FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    /**
     * The holder keeps no fields of its own, so there is nothing to reset here; each bind writes
     * all three slots again from the model.
     */
    override fun clean() {}
    override fun bind(service: Service, model: CompositeArticlesBlock, listener: FlowListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: FlowMode) {
        // If the layout has no view with this id, findViewById returns null and ?.let skips this
        // article without an error.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[0].article, 11, model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let{
            // Indexing is positional: fewer than three articles throws IndexOutOfBoundsException.
            ArticleViewHelper.bindArticle(listener,it,model.articles[1].article, model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[2].article, model.articles[2].config)
        }

    }

    companion object {
        fun create(parent: ViewGroup?): ThreeArticlesNoImage2SideWithImage {
            // With attachToRoot false, inflate returns the inflated root rather than the parent.
            // The parent only supplies layout params and does not receive the view yet.
            val view =
                LayoutInflater.from(parent?.context)
                    .inflate(
                            R.layout.article_composite_4column_3articles_no_image_2_side_image,
                            parent,
                        false
                    )
            return ThreeArticlesNoImage2SideWithImage(view)
        }
    }

}

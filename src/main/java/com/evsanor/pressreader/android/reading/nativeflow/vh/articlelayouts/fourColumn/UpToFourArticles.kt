/*
 * Shows up to four articles of a composite block in a four-column layout, with a slot for each
 * article. bind walks the four slot ids in order. A slot gets the article at the same index when
 * one exists, and it is hidden otherwise. Every article uses the overload with the number 5.
 * create inflates the layout into the holder.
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

class UpToFourArticles(itemView: View):FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    /**
     * The holder keeps no state, so clean is empty. Visibility is reset on every bind instead.
     */
    override fun clean() {
    }

    override fun bind(service: Service, model: CompositeArticlesBlock, listener: FlowListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: FlowMode) {
        // The id order sets which article lands where: article i goes into slot i. Articles past
        // the fourth are never read.
        arrayOf(R.id.article1, R.id.article2, R.id.article3, R.id.article4).forEachIndexed{index, reference ->
            itemView.findViewById<ViewGroup>(reference)?.let{
                // This is true when the block has an article for this slot. For example, with 2
                // articles, indices 0 and 1 give true and indices 2 and 3 give false.
                val dataAddded = model.articles.size > index
                if(dataAddded)
                    ArticleViewHelper.bindArticle(listener,it,model.articles[index].article, 5, model.articles[index].config)
                // INVISIBLE keeps the empty slot's space in the layout, unlike GONE. Both branches
                // set visibility, so a recycled slot hidden by an earlier bind is shown again. A
                // hidden slot is not rebound and still holds its previous content.
                it.visibility = if(dataAddded) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    companion object {
        /**
         * With attachToRoot false, the layout's root comes back unattached, and parent supplies
         * only its layout params.
         */
        fun create(parent: ViewGroup?): UpToFourArticles {
            val view =
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_4articles_noimages, parent, false)
            return UpToFourArticles(view)
        }
    }
}

/*
 * Binds a four-article composite block into a layout with slots article1 to article4. Slot N takes
 * model.articles[N-1]. Every slot goes through the four-argument ArticleViewHelper.bindArticle
 * overload, so the cards differ only by where the layout places them. create inflates the view and
 * bind fills it, and the holder keeps no fields between calls.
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

class FourArticlesNoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {


    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {

        // A slot id absent from the layout is skipped by the safe call, and its list entry is
        // never read.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, model.articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, model.articles[2].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[3].article, model.articles[3].config)
        }

    }

    /**
     * Empty because bind keeps nothing that needs releasing.
     */
    override fun clean() {
    }


    companion object {

        /**
         * Inflated with attachToRoot false; parent only supplies layout parameters.
         */
        fun create(parent: ViewGroup?): FourArticlesNoImages {
            return FourArticlesNoImages(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_4articles_noimages, parent, false)
            )
        }
    }
}

/*
 * Binds a five-article composite block into a layout with five slots, article1 to article5, each
 * taking the entry at the matching position in model.articles. The first three slots go through
 * the bindArticle overload that takes an extra Int, given 10 here. The last two use the overload
 * without it, so ArticleViewHelper receives different arguments for the two groups. create
 * inflates the layout, and clean has nothing to release.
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

class FiveArticlesThreeWithImagesTwoSide(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {


    override fun bind(service: Service,
                      model: CompositeArticlesBlock,
                      listener: FlowListener,
                      pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: FlowMode
    ) {

        // Slots 1 to 3 each pass the constant 10 before the config; the value is given per call,
        // so each slot could be given its own.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, 10, model.articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, 10, model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, 10, model.articles[2].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            // Slots 4 and 5 drop the Int argument and call the four-argument overload, still
            // reading article and config from the same index.
            ArticleViewHelper.bindArticle(listener, it, model.articles[3].article, model.articles[3].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article5)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[4].article, model.articles[4].config)
        }

    }

    override fun clean() {
    }


    companion object {

        /**
         * Inflated with attachToRoot false, so the returned holder's view is not yet a child of
         * parent.
         */
        fun create(parent: ViewGroup?): FiveArticlesThreeWithImagesTwoSide {
            return FiveArticlesThreeWithImagesTwoSide(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_5articles_3images, parent, false)
            )
        }
    }
}

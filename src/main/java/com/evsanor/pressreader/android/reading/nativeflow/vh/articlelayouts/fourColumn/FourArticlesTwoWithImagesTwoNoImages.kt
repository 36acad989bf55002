/*
 * Binds a four-article composite block into a layout with four slots. The first two and the last
 * two go through different ArticleViewHelper.bindArticle overloads. Each slot N reads both its
 * article and its config from model.articles[N-1]. Slots 3 and 4 pass an extra Int, 10, before the
 * config, while slots 1 and 2 do not. create inflates the view and bind then looks up each slot by
 * id.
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

class FourArticlesTwoWithImagesTwoNoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {


    /**
     * Requires at least four ArticleCardView entries. Every slot reads its config from
     * its own entry in model.articles, so each entry's config affects how its card is bound here.
     */
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {

        // Slots 1 and 2 use the four-argument overload, with no Int between article and config.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article,
                    model.articles[0].config)
        }
        // The article and the config both come from index 1.
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article,
                    model.articles[1].config)
        }
        // From here on the five-argument overload is used with 10 as the Int, and both remaining
        // slots pass that same value.
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, 10,
                    model.articles[2].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[3].article, 10,
                    model.articles[3].config)
        }
    }

    /**
     * Nothing to reset, as bind stores no state in the holder.
     */
    override fun clean() {
    }


    companion object {

        /**
         * attachToRoot is false, so the view stays out of parent until the caller adds it.
         */
        fun create(parent: ViewGroup?): FourArticlesTwoWithImagesTwoNoImages {
            return FourArticlesTwoWithImagesTwoNoImages(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_4articles_2images, parent, false)
            )
        }
    }
}

/*
 * Renders a composite block of four articles in a two-column layout. The companion create inflates
 * the layout, then bind fills slots article1 to article4 with the block's articles in list order,
 * giving ArticleViewHelper each slot, article and config. Only the first article gets an extra
 * integer argument.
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

class FourArticlesOneLargeTwoSmallImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * The holder keeps no fields, so there is nothing to reset when it is recycled.
     */
    override fun clean() {}

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Slot N takes articles[N-1], and the index is read only inside let: a slot missing from
        // the layout skips its article, but a present slot with no matching article fails on
        // indexing.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            // The lead article uses the bindArticle overload that takes an integer before the
            // config, here 12, while the other three use the shorter form.
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[0].article,
                12,
                model.articles[0].config
            )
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

    companion object {
        fun create(parent: ViewGroup?): FourArticlesOneLargeTwoSmallImages {
            // Passing parent with attachToRoot false gives the view the parent's layout params
            // without adding it, so the caller attaches it.
            return FourArticlesOneLargeTwoSmallImages(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_4articles_1large_2small_images,
                    parent,
                    false
                )
            )
        }
    }
}

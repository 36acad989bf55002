/*
 * Binds a two-article composite block into the two-column layout that has no image slots. View
 * article1 takes the block's first article and article2 takes the second, each passed with its own
 * config and the flow listener to ArticleViewHelper. create inflates this layout and wraps it, and
 * bind then fills it. The block must hold at least two articles, because both indexes are read
 * without a size check.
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

class TwoArticlesNoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The safe call skips a slot whose view is missing from the layout. Where the view exists,
        // reading an index the list lacks throws.
        itemView.findViewById<ViewGroup>(R.id.article1)?.run {
            ArticleViewHelper.bindArticle(
                listener,
                this,
                model.articles[0].article,
                model.articles[0].config
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.run {
            ArticleViewHelper.bindArticle(
                listener,
                this,
                model.articles[1].article,
                model.articles[1].config
            )
        }
    }

    /**
     * No state is stored between binds, so clean has nothing to release.
     */
    override fun clean() {}

    companion object {
        fun create(parent: ViewGroup?): TwoArticlesNoImages {
            // Inflating with attachToRoot false means parent only shapes the layout params, and
            // the caller attaches the returned view.
            return LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_2column_2articles_no_images, parent, false)
                .let {
                    TwoArticlesNoImages(it)
                }
        }
    }

}

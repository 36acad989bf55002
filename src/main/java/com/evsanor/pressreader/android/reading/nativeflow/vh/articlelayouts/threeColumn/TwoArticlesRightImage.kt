/*
 * Binds a two-entry composite block into the three-column layout with the image on the right.
 * create inflates that layout once per holder, and bind then fills the article1 and article2
 * containers from entries 0 and 1. Here the integer 10 goes with the first card and the second
 * card uses the plain overload, the reverse of the left-image variant, where the second card takes
 * the number.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn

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

class TwoArticlesRightImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    override fun clean() {

    }

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        itemView.findViewById<ViewGroup>(R.id.article1)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article,
                10, model.articles[0].config)
        }

        // If the article2 container is missing, entry 1 is never read, so a one-entry block fails
        // here only when the layout does contain article2.
        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article,
                model.articles[1].config)
        }
    }

    companion object{
        fun create(parent: ViewGroup?): TwoArticlesRightImage =
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_3column_2articles_right_image, parent, false)
                .let { TwoArticlesRightImage(it) }
    }
}

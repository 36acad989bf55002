/*
 * Binds a composite block of four articles into a two-column layout, and every article goes to
 * ArticleViewHelper the same way. create inflates the layout, then bind maps article1 to
 * articles[0] through article4 to articles[3], so the block's order decides where each article
 * appears.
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

class FourArticlesThreeSmallImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * No fields are held between binds, so recycling needs no cleanup.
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
        // The slot lookup comes first, so an absent slot leaves its article unread. With all four
        // slots present, the block needs at least four articles or indexing fails.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            // No integer argument is passed for any slot here, unlike the one-large-two-small
            // variant, so every preview uses the shorter bindArticle overload.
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

    companion object {
        fun create(parent: ViewGroup?): FourArticlesThreeSmallImages {
            // The nullable parent supplies the context and layout params, and false keeps the
            // inflated view detached until the caller adds it.
            return FourArticlesThreeSmallImages(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_4articles,
                    parent,
                    false
                )
            )
        }
    }
}

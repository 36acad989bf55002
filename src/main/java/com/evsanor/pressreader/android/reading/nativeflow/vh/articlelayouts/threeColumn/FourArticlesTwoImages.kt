/*
 * Fills a three-column composite layout with four articles in slots article1 to article4. create
 * inflates the layout, and bind copies entry i-1 of the block into slot i through
 * ArticleViewHelper, passing each entry's own config. No slot sets a line limit, so bindArticle's
 * default line count applies to every slot. Slots are bound in order, so a failure at one slot
 * leaves the earlier slots already filled.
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

class FourArticlesTwoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    companion object {
        fun create(parent: ViewGroup?): FourArticlesTwoImages {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_3column_4articles_2images, parent, false)
            return FourArticlesTwoImages(view);
        }
    }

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
        // The block needs an entry for every slot that is present in the layout. A block of three
        // articles binds slots 1 to 3, then throws IndexOutOfBoundsException at index 3 in the
        // fourth slot, with the first three already updated.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[0].article,
                config = model.articles[0].config
            );
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[1].article,
                config = model.articles[1].config
            );
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[2].article,
                config = model.articles[2].config
            );
        }
        // Entries after index 3 are ignored, so a longer block shows only its first four articles.
        itemView.findViewById<ViewGroup>(R.id.article4)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[3].article,
                config = model.articles[3].config
            );
        }
    }
}

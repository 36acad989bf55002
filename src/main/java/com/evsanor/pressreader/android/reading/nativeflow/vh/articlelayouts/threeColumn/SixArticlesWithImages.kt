/*
 * Fills a three-column composite layout with six articles in slots article1 to article6. create
 * inflates the six-slot layout. bind walks the slots in order and hands entry i-1 of the block,
 * with its own config, to ArticleViewHelper for slot i. No slot sets a line limit, so every
 * article uses bindArticle's default. Because slots are bound one after another, an error at a
 * later slot leaves the earlier ones already filled.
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

class SixArticlesWithImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    companion object {
        fun create(parent: ViewGroup?): SixArticlesWithImages {
            // The view is inflated unattached, and the list attaches it when it places the holder.
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_3column_6articles, parent, false)
            return SixArticlesWithImages(view);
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
        // Each list index is read only inside let, so a slot missing from the layout neither binds
        // nor needs its entry. For each slot that is present, the block must hold an entry at that
        // index.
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
        itemView.findViewById<ViewGroup>(R.id.article4)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[3].article,
                config = model.articles[3].config
            );
        }
        itemView.findViewById<ViewGroup>(R.id.article5)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[4].article,
                config = model.articles[4].config
            );
        }
        // With a five-article block, slots 1 to 5 bind and this last slot throws
        // IndexOutOfBoundsException at index 5. With eight articles, indices 6 and 7 are never
        // shown.
        itemView.findViewById<ViewGroup>(R.id.article6)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[5].article,
                config = model.articles[5].config
            );
        }
    }
}

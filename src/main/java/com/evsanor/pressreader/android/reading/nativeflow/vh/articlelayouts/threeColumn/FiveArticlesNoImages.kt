/*
 * Fills a three-column composite layout with five articles, one in each slot view from article1 to
 * article5. create inflates the five-slot layout. bind maps the block's entries in order, index 0
 * to article1 through index 4 to article5, and hands each entry to ArticleViewHelper with that
 * entry's own config. Only the first slot gets an explicit line limit.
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

class FiveArticlesNoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    companion object {
        fun create(parent: ViewGroup?): FiveArticlesNoImages {
            // attachToRoot is false because the list attaches the view itself when it places the
            // holder.
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_3column_5articles, parent, false)
            return FiveArticlesNoImages(view);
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
        // The lead slot allows up to 9 lines, and the other four use bindArticle's default. The
        // list index is read inside let, so if the layout has no view for a slot, that slot is
        // skipped and its entry is never read.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[0].article,
                maxLines = 9,
                config = model.articles[0].config
            );
        }
        // A list shorter than five throws IndexOutOfBoundsException.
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
        // Entries past index 4 are never read: a block of seven articles shows its first five and
        // drops the last two.
        itemView.findViewById<ViewGroup>(R.id.article5)?.let { article ->
            ArticleViewHelper.bindArticle(
                listener,
                article,
                model.articles[4].article,
                config = model.articles[4].config
            );
        }
    }
}

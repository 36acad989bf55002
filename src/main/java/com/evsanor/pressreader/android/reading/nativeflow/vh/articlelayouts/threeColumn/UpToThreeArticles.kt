/*
 * Shows up to three article previews in a three-column row with no images. bind walks the three
 * container ids in order and pairs each one with the block entry at the same position, so card i
 * shows entry i. Cards past the block's size stay in the layout but are hidden.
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

class UpToThreeArticles(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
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

        listOf(R.id.article1, R.id.article2, R.id.article3).forEachIndexed { index, id ->
            itemView.findViewById<ViewGroup>(id)?.also {
                // Example: a block with two entries gives hasContent true for indices 0 and 1 and
                // false for 2, so article3 is hidden and entry 2 is never read.
                val hasContent = model.articles.size > index
                if (hasContent) {
                    // Every present entry must still be an ArticleCardView.
                    ArticleViewHelper.bindArticle(
                        listener,
                        it,
                        model.articles[index].article,
                        model.articles[index].config
                    )
                }
                // Visibility is set on every bind, both ways, so a card hidden for a shorter block
                // shows again if the holder is reused. INVISIBLE rather than GONE keeps the empty
                // column's width.
                it.visibility = if(hasContent) View.VISIBLE else View.INVISIBLE
            }
        }

    }

    companion object{
        fun create(parent: ViewGroup?): UpToThreeArticles =
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_3column_3articles_no_image, parent, false)
                .let { UpToThreeArticles(it) }
    }
}

/*
 * Binds one composite block of eight article previews into a single inflated layout. The companion
 * create inflates the eight-slot layout without attaching it, and the caller then passes a
 * CompositeArticlesBlock to bind. bind fills slots article1 through article8 from model.articles,
 * in order. Each found slot is handed with the listener to ArticleViewHelper.bindArticle, which
 * does the per-card work. The holder keeps no fields of its own, which is why clean is empty.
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

/**
 * Holder whose item view is expected to contain ViewGroups with ids article1 to article8; the
 * fixed mapping from those ids to list indices lives in bind.
 */
class EightArticlesWithImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {


    /**
     * Slot N always takes model.articles[N-1], so the list must hold at least eight entries, each
     * an ArticleCardView. A shorter list throws IndexOutOfBoundsException. Extra entries are ignored.
     */
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {

        // findViewById yields null when the layout has no such id, and the safe call then skips
        // the whole block, so model.articles[0] is not read for a missing slot.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[0].article,
                model.articles[0].config
            )
        }
        // Same pattern as the first slot, shifted by one: view article2 takes the entry at index
        // 1.
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[1].article,
                model.articles[1].config
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[2].article,
                model.articles[2].config
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[3].article,
                model.articles[3].config
            )
        }

        // Slots 5 to 8 follow the same shape, and like slots 1 to 4 each uses the four-argument
        // bindArticle overload, with no extra number between article and config.
        itemView.findViewById<ViewGroup>(R.id.article5)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[4].article,
                model.articles[4].config
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article6)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[5].article,
                model.articles[5].config
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article7)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[6].article,
                model.articles[6].config
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article8)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[7].article,
                model.articles[7].config
            )
        }
    }

    /**
     * bind writes nothing into fields, so there is nothing here to reset.
     */
    override fun clean() {
    }


    companion object {

        /**
         * Inflates with attachToRoot false: parent only supplies layout parameters, and the caller
         * is left to add the view.
         */
        fun create(parent: ViewGroup?): EightArticlesWithImages {
            return EightArticlesWithImages(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_8articles_8images, parent, false)
            )
        }
    }
}

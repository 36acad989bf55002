/*
 * Fills six article slots from one composite block. create inflates the six-article layout. bind
 * looks up article1 through article6 and passes each group it finds to
 * ArticleViewHelper.bindArticle, with the listener and the entry at the same position, so the
 * model needs at least six entries. The first two slots pass an extra value, 9, which the other
 * four leave out.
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

class SixArticlesNoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Slots one and two pass 9 positionally before config, while slots three to six omit that
        // argument, so changing it here affects only the first two cards.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, 9, config = model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, 9, config = model.articles[1].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article,config = model.articles[2].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[3].article,config = model.articles[3].config)
        }
        // Slots five and six exist only in this layout, so the layout file must define article5
        // and article6 for them to show; if absent, the entries are still read.
        itemView.findViewById<ViewGroup>(R.id.article5)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[4].article,config = model.articles[4].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article6)?.let {
            ArticleViewHelper.bindArticle(listener, it, model.articles[5].article,config = model.articles[5].config)
        }
    }

    /**
     * No fields are declared, so there is no per-bind state to clear.
     */
    override fun clean() {
    }

    companion object {

        /**
         * Inflates without attaching (attachToRoot false), so the parent's layout params apply but
         * the caller adds the view. A null parent gives LayoutInflater.from a null context, which
         * fails.
         */
        fun create(parent: ViewGroup?): SixArticlesNoImages {
            return SixArticlesNoImages(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_6articles_no_images, parent, false)
            )
        }
    }
}

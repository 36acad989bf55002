/*
 * Binds a four-article composite block into a layout meant for long titles, slot article N taking
 * model.articles[N-1]. Unlike the two-image four-article holder, all four slots here use the
 * four-argument bindArticle overload with no extra Int. The arguments therefore vary only in which
 * article and config each slot receives. create inflates the view that bind then searches by id.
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

class FourArticlesTwoWithImagesTwoNoImagesLongTitles(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {


    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {

        // A missing id makes findViewById return null, so that slot is skipped and its entry at
        // index 0 is not read.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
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

    /**
     * bind holds nothing, so clean has no work to do.
     */
    override fun clean() {
    }


    companion object {

        /**
         * Inflates without attaching; parent gives layout parameters only.
         */
        fun create(parent: ViewGroup?): FourArticlesTwoWithImagesTwoNoImagesLongTitles {
            return FourArticlesTwoWithImagesTwoNoImagesLongTitles(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_composite_4column_4articles_2images_long, parent, false)
            )
        }
    }
}

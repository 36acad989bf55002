/*
 * Binds a composite block of three article previews into one inflated three-column row. create
 * inflates the layout and wraps it in the holder, and bind then finds three child containers by id
 * and passes each one, in order, the article and config at the same index of model.articles
 * through ArticleViewHelper.bindArticle. The holder adds no state of its own between binds.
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

internal class ThreeArticlesNoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * Container article1 takes index 0, article2 takes index 1 and article3 takes index 2, so the
     * block needs at least three entries. An id missing from the layout is skipped by the safe
     * call, and its entry is then never read.
     */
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
                model.articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article,
                model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article,
                model.articles[2].config)
        }
    }

    /**
     * The class declares no fields, so there is nothing to reset when the view is recycled.
     */
    override fun clean() {}

    companion object {

        /**
         * Because attachToRoot is false, parent only supplies layout parameters and the caller
         * adds the returned view itself.
         */
        fun create(parent: ViewGroup?): ThreeArticlesNoImages {
            return ThreeArticlesNoImages(
                LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_3column_3articles_no_image, parent, false)
            )
        }
    }
}

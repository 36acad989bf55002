/*
 * Binds three article previews into a three-column layout whose resource is the center-image one.
 * It differs from the image-free holders in one way: bind calls the bindArticle overload that
 * takes an extra integer, giving 10 to the first slot and 4 to the second and third. Otherwise the
 * data flows the same way: container n receives entry n−1 of model.articles together with its
 * config.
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

internal class ThreeArticlesOneImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The first slot gets 10 and the two others get 4. To change the value for one slot, edit
        // only that call.
        itemView.findViewById<ViewGroup>(R.id.article1)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, 10,
                model.articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, 4,
                model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, 4,
                model.articles[2].config)
        }
    }

    /**
     * The holder keeps no references of its own, so recycling needs no cleanup.
     */
    override fun clean() {}

    companion object {

        /**
         * The view is inflated without being attached, and the caller is responsible for inserting
         * it.
         */
        fun create(parent: ViewGroup?): ThreeArticlesOneImage {
            return ThreeArticlesOneImage(
                LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_3column_3articles_center_image, parent, false)
            )
        }
    }
}

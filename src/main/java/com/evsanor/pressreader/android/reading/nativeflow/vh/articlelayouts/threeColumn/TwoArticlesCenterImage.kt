/*
 * Binds two article previews, rather than three, into a three-column layout built around a center
 * image. bind fills only the article1 and article2 containers from indexes 0 and 1 of
 * model.articles. Both calls use the bindArticle overload with the extra integer set to 9. create
 * inflates the layout resource the holder wraps.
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

internal class TwoArticlesCenterImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    /**
     * Only two entries are read, so a block with exactly two articles is enough. Entries past
     * index 1 are ignored.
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
            // Both slots pass the same value, 9, so changing one and not the other makes the pair
            // differ.
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article, 9,
                model.articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article, 9,
                model.articles[1].config)
        }
    }

    /**
     * With no fields in the class, there is nothing to release here.
     */
    override fun clean() {}

    companion object {
        /**
         * The view is inflated against parent for layout parameters only, and it is not attached.
         */
        fun create(parent: ViewGroup?): TwoArticlesCenterImage {
            return TwoArticlesCenterImage(
                LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_3column_2articles_center_image, parent, false)
            )
        }
    }
}

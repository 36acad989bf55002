/*
 * Binds three article previews into the two-image three-column layout. The first two containers
 * use the plain bindArticle overload. Only the third uses the overload with an extra integer, set
 * to 13 here. Each container receives the article and config from the same position in
 * model.articles, and create supplies the inflated view the holder wraps.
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

internal class ThreeArticlesTwoImages(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The slots are bound in order 0, 1 and 2. The block must hold at least three entries, or
        // the index read inside the lambda for a present container fails.
        itemView.findViewById<ViewGroup>(R.id.article1)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[0].article,
                model.articles[0].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.also {
            ArticleViewHelper.bindArticle(listener, it, model.articles[1].article,
                model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.also {
            // This is the only call in this holder that passes the extra integer, 13. The other
            // two slots get the default overload.
            ArticleViewHelper.bindArticle(listener, it, model.articles[2].article, 13,
                model.articles[2].config)
        }
    }

    /**
     * This holder adds no fields, so nothing needs resetting.
     */
    override fun clean() {}

    companion object {

        fun create(parent: ViewGroup?): ThreeArticlesTwoImages {
            return ThreeArticlesTwoImages(
                LayoutInflater.from(parent?.context).inflate(R.layout.article_composite_3column_3articles_2images, parent, false)
            )
        }
    }
}

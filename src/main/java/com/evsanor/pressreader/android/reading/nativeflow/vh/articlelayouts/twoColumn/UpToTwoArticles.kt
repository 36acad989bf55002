/*
 * Binds a block of zero, one or two articles into the same no-image two-column layout that
 * TwoArticlesNoImages inflates, so unlike its siblings it tolerates short models. Each slot id is
 * paired with its index. A slot with a matching article is bound and shown, and a slot past the
 * end of the list is hidden.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.twoColumn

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

class UpToTwoArticles(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {

    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The range 0..viewIds.size covers 0, 1 and 2, but zip stops at the shorter list, which
        // yields (article1, 0) and (article2, 1).
        val viewIds = listOf(R.id.article1, R.id.article2)
        (viewIds zip 0..viewIds.size)
            .forEach { (id, i) ->
                itemView.findViewById<ViewGroup>(id)?.let {
                    // With one article, slot 0 checks 1 > 0 and binds, while slot 1 checks 1 > 1,
                    // finds it false and is hidden.
                    val hasArticle = model.articles.size > i
                    if (hasArticle) {
                        // Both slots pass the same fixed number 5 to the bindArticle overload that
                        // takes a position argument.
                        val configPosition = 5
                        ArticleViewHelper.bindArticle(
                            listener,
                            it,
                            model.articles[i].article,
                            configPosition,
                            model.articles[i].config
                        )
                    }
                    // INVISIBLE rather than GONE keeps the empty slot's space, so a lone article
                    // stays in its column. Visibility is set on every bind because the same view
                    // may be bound again with a model of a different size.
                    it.visibility = if (hasArticle) View.VISIBLE else View.INVISIBLE
                }
            }
    }

    override fun clean() {}

    companion object {
        fun create(parent: ViewGroup?): UpToTwoArticles {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_composite_2column_2articles_no_images, parent, false)
            return UpToTwoArticles(view)
        }
    }

}

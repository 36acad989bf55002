/*
 * Fills a three-article four-column layout variant from a composite block. Each article goes into
 * the slot whose position matches its index in model.articles. The companion create inflates the
 * layout and returns the holder. bind then walks the three slots in order, and each slot found in
 * the view receives its article and config through ArticleViewHelper.bindArticle. The first slot
 * passes the extra number 10, and the other two use the shorter overload.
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

class ThreeArticlesOneImage2Column2Side(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView) {
    /**
     * The holder stores nothing between binds, so clean has no work.
     */
    override fun clean() {}
    override fun bind(
        service: Service,
        model: CompositeArticlesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // Slot lookup by id returns null when the layout lacks that id, and ?.let then leaves that
        // article unbound. Index 0 is read directly, so an empty articles list throws here.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[0].article,
                10,
                model.articles[0].config
            )
        }

        // The second and third slots take no number argument, unlike the first slot's 10.
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[1].article,
                model.articles[1].config
            )
        }
        // Index 2 requires at least three articles in the block, and extra articles are never
        // shown.
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticle(
                listener,
                it,
                model.articles[2].article,
                model.articles[2].config
            )
        }

    }

    companion object {
        fun create(parent: ViewGroup?): ThreeArticlesOneImage2Column2Side {
            // Because attachToRoot is false, inflate gives back the layout's root unattached, with
            // parent used only for layout params.
            val view =
                LayoutInflater.from(parent?.context)
                    .inflate(
                        R.layout.article_composite_4column_3articles_one_image_2_side,
                        parent,
                        false
                    )
            return ThreeArticlesOneImage2Column2Side(view)
        }
    }
}

/*
 * Binds three articles of a composite block to fixed slots of a four-column two-column layout.
 * create builds the holder from that layout. bind matches model.articles[0..2] to
 * article1..article3 in order, so a block's article order decides which slot each article fills.
 * Only the first slot passes an extra number, 9, to ArticleViewHelper.bindArticle.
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

class ThreeArticlesNoImages2Column(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView){
    /**
     * Nothing is cached by this holder, so clean is empty and a rebind fully replaces what the
     * slots show.
     */
    override fun clean() {}

    override fun bind(service: Service, model: CompositeArticlesBlock, listener: FlowListener, pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: FlowMode
    ) {
        // A missing slot id makes findViewById return null, and that article is then skipped
        // without an error. With fewer than three articles, the direct indexing throws before or
        // during these lookups.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[0].article, 9, model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[1].article, model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[2].article, model.articles[2].config)
        }

    }
    companion object {
        fun create(parent: ViewGroup?): ThreeArticlesNoImages2Column {
            // The parent lends layout params only, because attachToRoot is false and the view is
            // returned unattached.
            val view =
                LayoutInflater.from(parent?.context)
                    .inflate(
                        R.layout.article_composite_4column_3articles_no_image_2_column,
                        parent,
                        false
                    )
            return ThreeArticlesNoImages2Column(view)
        }
    }
}

/*
 * Binds three articles of a composite block into the slots of a four-column layout variant. create
 * inflates that layout into a new holder, and bind fills the slots in model order. The first two
 * slots pass extra numbers, 12 and 14, to ArticleViewHelper.bindArticle. The third slot uses the
 * overload without a number.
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

class ThreeArticlesNoImageOneSideWithImage(itemView: View) : FlowItemViewHolder<CompositeArticlesBlock>(itemView){
    /**
     * No state is kept between binds, so clean has nothing to undo.
     */
    override fun clean() {}

    override fun bind(service: Service, model: CompositeArticlesBlock, listener: FlowListener, pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: FlowMode
    ) {
        // Indices 0 to 2 are read directly, so the model must hold at least three articles or this
        // throws IndexOutOfBoundsException. Any articles past the third are ignored.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[0].article, 12, model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let{
            // This is the second slot and the only one in this folder that passes 14, while the
            // first slot here passes 12.
            ArticleViewHelper.bindArticle(listener,it,model.articles[1].article, 14, model.articles[1].config)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let{
            ArticleViewHelper.bindArticle(listener,it,model.articles[2].article, model.articles[2].config)
        }

    }
    companion object {
        fun create(parent: ViewGroup?): ThreeArticlesNoImageOneSideWithImage {
            // inflate takes parent only for its layout params because attachToRoot is false. The
            // returned view is the layout's root and has not been added to parent.
            val view =
                LayoutInflater.from(parent?.context)
                    .inflate(
                        R.layout.article_composite_4column_3articles_no_image_one_side_image,
                        parent,
                        false
                    )
            return ThreeArticlesNoImageOneSideWithImage(view)
        }
    }
}

/*
 * Shows one bookmarked article as a list row whose layout includes an image container. The
 * companion create inflates the row, and the holder looks up the image container once, when it is
 * built. Each bind fills the row through ArticleViewHelper with no layout config and makes a tap
 * on the whole row open that article through the listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh.articlelayouts.threeColumn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.ArticleViewHelper
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class BookmarkOneImageViewHolder(itemView: View) : FlowItemViewHolder<ArticleCardView>(itemView) {

    companion object {
        /**
         * Inflates without attaching, since the list adds the row itself; the parent still
         * supplies the row's layout params.
         */
        fun create(parent: ViewGroup?): BookmarkOneImageViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_native_bookmarks_one_image_item_view, parent, false);
            return BookmarkOneImageViewHolder(view);
        }
    }

    override fun clean() {
    }

    /**
     * Declared non-null, so building the holder fails if the inflated layout has no view with this
     * id.
     */
    val image: View = itemView.findViewById(R.id.image_container);

    override fun bind(
        service: Service,
        model: ArticleCardView,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode,
    ) {
        ArticleViewHelper.bindArticle(listener, itemView, model.article, config = null);
        itemView.setOnClickListener {
            listener.showArticle(model.article);
        }
    }
}

/*
 * Shows one bookmarked article as a list row, like the one-image bookmark holder but with its own
 * layout and no image lookup. create inflates the row, and bind fills it through ArticleViewHelper
 * with no config and makes a tap on the row open the article through the listener.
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

class BookmarkViewHolder(itemView: View) : FlowItemViewHolder<ArticleCardView>(itemView) {

    companion object {
        fun create(parent: ViewGroup?): BookmarkViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_native_bookmarks_item_view, parent, false);
            return BookmarkViewHolder(view);
        }
    }

    override fun clean() {
    }

    override fun bind(
        service: Service,
        model: ArticleCardView,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode,
    ) {
        ArticleViewHelper.bindArticle(listener, itemView, model.article, config = null);
        // Each bind replaces the previous click listener, so a recycled row opens the article of
        // the model it last bound rather than an earlier one.
        itemView.setOnClickListener {
            listener.showArticle(model.article);
        }
    }
}

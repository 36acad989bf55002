/*
 * Feed block holder that shows a CategoriesView taken from the inflated publications_section
 * layout. create inflates the layout and looks up the view once. Each bind then pushes the block's
 * data and image URL into the view and routes category clicks to the flow listener.
 */
package com.evsanor.pressreader.android.home.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.CategoriesBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class CategoriesBlockViewHolder(
    itemView: View,
    private val categoriesView: CategoriesView
) : FlowItemViewHolder<CategoriesBlock>(itemView) {

    override fun bind(
        service: Service,
        model: CategoriesBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        categoriesView.bind(model.data, model.imageUrl)

        // The listener is replaced on every bind, so clicks reach the FlowListener from the most
        // recent bind; the filter argument is ignored.
        categoriesView.listener = object : CategoriesView.Listener {
            override fun onCategoryClicked(category: Category, filter: NewspaperFilter?) {
                listener.openPublicationCategory(category)
            }
        }
    }

    override fun clean() {

    }

    companion object {
        fun create(parent: ViewGroup): CategoriesBlockViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.publications_section, parent, false)
            // The layout must contain categories_view; a null result would fail when passed to the
            // non-null constructor parameter.
            val categoriesView = itemView.findViewById<CategoriesView>(R.id.categories_view)
            return CategoriesBlockViewHolder(itemView, categoriesView)
        }
    }
}

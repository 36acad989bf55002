/*
 * Binds the search results row that asks for more articles. Tapping its load_stories text view
 * asks the search view model to search for articles if needed; the view model is reached through
 * the adapter's weak reference.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.TextView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import ep.odyssey.PdfDocumentController

class LoadStoriesFlowViewHolder(
    view: View,
    private val adapter: SearchResultsArticlesAdapter
) : FlowItemViewHolder<SearchResultsArticlesView.SearchLoadStoriesFlowBlock>(view) {

    override fun bind(
        service: Service,
        model: SearchResultsArticlesView.SearchLoadStoriesFlowBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // The view is looked up on every bind and its click listener is replaced, so a recycled
        // holder keeps only one listener.
        val loadStoriesView = itemView.findViewById<TextView>(R.id.load_stories)
        loadStoriesView.setOnClickListener {
            // The view model is read when the tap happens, not when the row is bound; if the weak
            // reference has been cleared, the tap does nothing.
            val viewModel = adapter.viewModelReference.get()
            viewModel?.searchArticlesIfNeeded()
        }
    }

    override fun clean() = Unit
}

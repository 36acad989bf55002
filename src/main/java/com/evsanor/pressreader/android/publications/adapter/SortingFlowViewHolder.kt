/*
 * Binds the sort selector row in article search results. It builds two choices, relevance and
 * date, and preselects the view model's current sorting. One shared selection index is handed to
 * both the spinner adapter and the selection listener, which also receives
 * SearchResultsArticlesAdapter.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.Spinner
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ArticleSearchSorting
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import ep.odyssey.PdfDocumentController
import kotlin.jvm.internal.Ref

class SortingFlowViewHolder(
    private val view: View,
    private val adapter: SearchResultsArticlesAdapter
) : FlowItemViewHolder<SearchResultsArticlesView.SearchSortingFlowBlock>(view) {

    override fun bind(
        service: Service,
        model: SearchResultsArticlesView.SearchSortingFlowBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // If the view model is gone, binding stops and the spinner keeps whatever it had.
        val searchViewModel = adapter.viewModelReference.get() ?: return
        val currentSorting = searchViewModel.articlesSorting

        // SortingTypeAdapter receives both colours, the green one as the active colour and the
        // secondary one as the inactive colour.
        val activeColor = ContextCompat.getColor(itemView.context, R.color.pressreader_main_green)
        val inactiveColor = ContextCompat.getColor(itemView.context, R.color.colorSecondary)

        val relevanceItem = SearchResultsArticlesAdapter.SortingTypeItem(
            ArticleSearchSorting.Relevance,
            view.context.getString(R.string.most_relevant)
        )
        val dateItem = SearchResultsArticlesAdapter.SortingTypeItem(
            ArticleSearchSorting.Date,
            view.context.getString(R.string.most_recently_published)
        )
        // The order fixes the indices: 0 is relevance and 1 is date, and the default selection
        // indexes into this list.
        val items = listOf(relevanceItem, dateItem)

        // Falls back to the first entry when the current sorting is not in the list
        val defaultSelection = Ref.IntRef().apply {
            element = items.indexOfFirst { it.sorting == currentSorting }
            if (element < 0) {
                element = 0
            }
        }

        val spinnerAdapter = SortingTypeAdapter(items, defaultSelection, activeColor, inactiveColor, itemView.context, R.layout.sorting_spinner_item)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val spinner = itemView.findViewById<Spinner>(R.id.publications_sorting_spinner)
        spinner.adapter = spinnerAdapter
        // The selection is applied without animation, and before the listener below is attached.
        spinner.setSelection(defaultSelection.element, false)
        spinner.onItemSelectedListener = SortingItemSelectedListener(spinnerAdapter, defaultSelection, adapter)
    }

    override fun clean() = Unit
}

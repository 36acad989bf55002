/*
 * Reacts to a choice in the sorting spinner. It writes the chosen position into a shared integer
 * reference and tells the view model to re-sort the article results.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SortingItemSelectedListener(
    private val sortingAdapter: SortingTypeAdapter,
    private val selectedSortingIndex: Ref.IntRef,
    private val adapter: SearchResultsArticlesAdapter
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // A position whose item or sorting is null changes nothing, so the stored index and the
        // current sorting stay as they were.
        sortingAdapter.getItem(position)?.sorting?.let { sorting ->
            selectedSortingIndex.element = position
            adapter.viewModelReference.get()?.onArticlesSortingChanged(sorting)
        }
    }

    /**
     * Clearing the selection leaves the current sorting in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}

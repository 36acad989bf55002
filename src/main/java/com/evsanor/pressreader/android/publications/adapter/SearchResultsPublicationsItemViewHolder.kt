/*
 * Binds the publications sorting spinner in a search results row. It builds three sorting options
 * from string resources, preselects the one that matches the view model's current sorting, and
 * reports the user's picks back to the view model. bindSorting reads sortingTypes, which is built
 * from the row view's context when the holder is constructed. The selected index is shared by the
 * drop-down renderer and the selection listener, so the highlighted entry follows the latest pick.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evsanor.pressreader.android.core.onboarding.net.PublicationService
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.vm.SearchViewModel

import java.lang.ref.WeakReference

open class SearchResultsPublicationsItemViewHolder(view: View) : PublicationAdapter.ItemViewHolder(view) {
    fun bindSorting(viewModel: SearchViewModel): Unit = with(itemView) {
        val selectedSorting = viewModel.publicationsSorting
        // Looks up the current sorting among the options, for example PublishingDate yields 2.
        var selectedSortingIndex = sortingTypes.indexOfFirst { it.sorting == selectedSorting }
        // A sorting that is not in the list yields -1 here, and the row falls back to the first
        // entry, Relevance.
        if (selectedSortingIndex < 0) selectedSortingIndex = 0

        // The listener captures only a weak reference, so the spinner does not keep the view model
        // reachable, and picks made after it is collected are dropped.
        val viewModelRef = WeakReference(viewModel)
        val selectedTextColor = ContextCompat.getColor(itemView.context, R.color.pressreader_main_green)
        val itemBackgroundColor = ContextCompat.getColor(itemView.context, R.color.colorSecondary)

        val adapter = object : ArrayAdapter<SortingTypeItem>(itemView.context, R.layout.sorting_spinner_item, sortingTypes) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                val textView = view.findViewById<TextView>(android.R.id.text1)
                // selectedSortingIndex is captured as a var, so the green highlight follows the
                // index that onItemSelected updates.
                if (position == selectedSortingIndex) textView.setTextColor(selectedTextColor)
                textView.setBackgroundColor(itemBackgroundColor)
                return view
            }
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        findViewById<Spinner>(R.id.publications_sorting_spinner).apply {
            this.adapter = adapter
            setSelection(selectedSortingIndex, false)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(adapterView: AdapterView<*>?) = Unit

                override fun onItemSelected(adapterView: AdapterView<*>?,
                                            view: View?, position: Int, id: Long) {
                    // ArrayAdapter.getItem is nullable in Kotlin; a null item leaves both the
                    // index and the view model unchanged.
                    val sorting = adapter.getItem(position)?.sorting
                    if (sorting != null) {
                        selectedSortingIndex = position
                        viewModelRef.get()?.onPublicationsSortingChanged(sorting)
                    }
                }
            }
        }
    }

    // 29 is the view type of the search results row
    fun onViewRecycled() = itemViewType == 29

    val sortingTypes = listOf(
            SortingTypeItem(PublicationService.Sorting.Relevance, view.context.getString(R.string.most_relevant)),
            SortingTypeItem(PublicationService.Sorting.Alphabet, view.context.getString(R.string.sort_alphabet)),
            SortingTypeItem(PublicationService.Sorting.PublishingDate, view.context.getString(R.string.most_recently_published)))

    /**
     * The spinner shows each item's toString, so toString returns the localized label rather than
     * the sorting value.
     */
    class SortingTypeItem(val sorting: PublicationService.Sorting, val description: String) {
        override fun toString() = description
    }
}

/*
 * Renders the sorting spinner's drop-down rows. It highlights the row whose position matches a
 * shared integer reference, which the selection listener updates, and gives every row the same
 * background colour.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import kotlin.jvm.internal.Ref

class SortingTypeAdapter(
    items: List<SearchResultsArticlesAdapter.SortingTypeItem>,
    private val selectedSortingIndex: Ref.IntRef,
    private val selectedTextColor: Int,
    private val itemBackgroundColor: Int,
    context: Context,
    resource: Int
) : ArrayAdapter<SearchResultsArticlesAdapter.SortingTypeItem>(
    context,
    resource,
    items
) {
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // The base adapter inflates or reuses the row and fills android.R.id.text1, so the given
        // layout resource must contain that TextView.
        val view = super.getDropDownView(position, convertView, parent)
        val textView = view.findViewById<TextView>(android.R.id.text1)
        // Only the matching row is recoloured. Because rows are reused, a recycled row may keep
        // the selected colour until it is inflated again.
        if (position == selectedSortingIndex.element) {
            textView.setTextColor(selectedTextColor)
        }
        // The background is set on every row, whether selected or not.
        textView.setBackgroundColor(itemBackgroundColor)

        return view
    }
}

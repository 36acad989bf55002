package com.evsanor.pressreader.android.oem.onboarding.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingItemView

/**
 * Grid spans of the onboarding lists: a section header fills the whole row, a publication cell
 * takes one of the columnCount columns.
 */
class SpanSizeLookup(private val recyclerView: RecyclerView, private val columnCount: Int) :
    GridLayoutManager.SpanSizeLookup() {

    /**
     * With no adapter set, every position takes one column.
     */
    override fun getSpanSize(position: Int): Int =
        if (recyclerView.adapter?.getItemViewType(position) == OemOnboardingItemView.Header.Type) columnCount else 1
}

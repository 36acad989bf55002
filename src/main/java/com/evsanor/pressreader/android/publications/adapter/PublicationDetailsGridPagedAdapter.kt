package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import androidx.lifecycle.LifecycleOwner
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * The details grid for a list of issues that comes in pages. While [hasNextPage] is set the list
 * ends in a loading cell, and binding that cell asks the view model for the next dates.
 */
class PublicationDetailsGridPagedAdapter(
    publicationSize: Point,
    isPagedVersion: Boolean,
    subscription: CompositeDisposable,
    lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationDetailsViewModel,
    isNestedScroll: Boolean,
) : PublicationDetailsGridAdapter(
    publicationSize,
    isPagedVersion,
    subscription,
    lifecycleOwner,
    viewModel,
    isNestedScroll,
    NewspaperFilter.Mode.All,
    false,
    false
) {

    /**
     * This is the list as the caller gave it, without the loader, so the hasNextPage setter can
     * submit it again.
     */
    private var items: List<HubItemView<*>>? = null

    var hasNextPage = false
        set(value) {
            // Only a real change resubmits, which adds or drops the trailing loader cell.
            if (field != value) {
                field = value
                submitList(items)
            }
        }

    override fun submitList(list: List<HubItemView<*>>?) {
        items = list
        // A null list stays null with no loader. Three issues with hasNextPage set give four
        // cells.
        super.submitList(if (list != null && hasNextPage) list + HubItemView.Loader() else list)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The loader cell is never bound by the base adapter. Each time it is bound, more dates
        // are requested again.
        if (getItem(position) is HubItemView.Loader) {
            viewModel.loadMoreDates()
        } else {
            super.onBindViewHolder(holder, position)
        }
    }
}

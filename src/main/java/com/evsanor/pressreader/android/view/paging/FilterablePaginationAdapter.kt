/*
 * Adapter that switches a paged list between normal paging and filtered results. filter() and
 * cancel() set the mode, tell the provider to clear its items, then call loadMore. loadData sends
 * the load either to the base loader or to the provider's filter call.
 */
package com.evsanor.pressreader.android.view.paging

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Completable

abstract class FilterablePaginationAdapter<T, VH: RecyclerView.ViewHolder>(provider: FilterablePaginationProvider<T>)
            : PaginationAdapter<T, VH>(provider) {
    private var isFilterMode = false
    private var filter = ""

    fun filter(filter: String) {
        isFilterMode = true
        this.filter = filter
        (mDataProvider as FilterablePaginationProvider<*>).setFilterMode(true)
        loadMore()
    }

    fun cancel() {
        isFilterMode = false
        filter = ""
        (mDataProvider as FilterablePaginationProvider<*>).setFilterMode(false)
        loadMore()
    }

    override fun loadData(): Completable = if (!isFilterMode) super.loadData()
                                           else (mDataProvider as FilterablePaginationProvider<*>).filter(filter)
}

/*
 * Pagination provider with a filter mode; toggling the mode clears the loaded items, and
 * subclasses supply filter() to load matching items.
 */
package com.evsanor.pressreader.android.view.paging

import io.reactivex.Completable

abstract class FilterablePaginationProvider<T>(
        totalItemCount: Int,
        initialItems: List<T>?
) : PaginationProvider<T>(totalItemCount, initialItems) {
    private var isFilterMode = false

    fun setFilterMode(filterMode: Boolean) {
        isFilterMode = filterMode
        mItems.clear()
    }

    /**
     * While filtering, the total equals the loaded count, so five matches give a total of five.
     */
    override fun getTotalItemCount(): Int = if (isFilterMode) mItems.size else super.getTotalItemCount()

    abstract fun filter(filter: String) : Completable
}

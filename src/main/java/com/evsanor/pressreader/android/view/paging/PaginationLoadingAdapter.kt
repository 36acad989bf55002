/*
 * Base for paged RecyclerView adapters: a loading flag that callers set and read, plus abstract
 * total and loaded counts and a loadMore hook.
 */
package com.evsanor.pressreader.android.view.paging

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.view.RecyclerViewAdapter

abstract class PaginationLoadingAdapter<VH: RecyclerView.ViewHolder> : RecyclerViewAdapter<VH>() {
    /**
     * Only setLoading changes this flag.
     */
    private var loading: Boolean = false

    fun isLoading() = loading

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    abstract fun getTotalItemCount(): Int

    abstract fun getLoadedItemCount(): Int

    abstract fun loadMore()
}

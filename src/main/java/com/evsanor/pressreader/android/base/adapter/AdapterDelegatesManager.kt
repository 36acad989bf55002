package com.evsanor.pressreader.android.base.adapter

import android.util.SparseArray
import android.view.ViewGroup

/**
 * Manages [AdapterDelegate]s.
 *
 */
class AdapterDelegatesManager<T> {

    // SparseArray is more memory efficient than a HashMap, but its lookups are O(log n)
    // instead of O(1)
    private val delegates = SparseArray<AdapterDelegate<T>>()

    /**
     * Adds an adapter delegate to this manager. The view type is assigned automatically.
     *
     * @param delegate:  Adapter delegate to add.
     * @return : self
     */
    fun addDelegate(delegate: AdapterDelegate<T>): AdapterDelegatesManager<T> {

        // View types run 1, 2, 3 in registration order, so type 0 is never assigned. Nothing is
        // ever removed, so size + 1 is always an unused key.
        val viewType: Int = delegates.size() + 1

        // put into delegates map
        delegates.put(viewType, delegate)


        return this
    }

    /**
     * Returns the view type from the [AdapterDelegate] which is registered at [.delegates] and
     * [AdapterDelegate.isForViewType] which returns `true`.
     *
     * @param item The data source of this [RecyclerView.Adapter]
     * @param position The position in the datasource
     * @return int The type of the [AdapterDelegate] is responsible for providing the
     * needed [RecyclerView.ViewHolder].
     * @throws IllegalStateException if no delegate could be found for the given position/item
     */
    fun getItemViewType(item: T, position: Int): Int {
        // SparseArray keeps keys sorted, so delegates are checked in registration order and the
        // first match wins. With overlapping isForViewType checks, add the more specific delegate
        // first.
        val delegates = this.delegates
        val delegatesCount = delegates.size()
        for (i in 0 until delegatesCount) {

            val viewType = delegates.keyAt(i)
            val delegate = delegates.valueAt(i)

            if (delegate.isForViewType(item, position)) {
                return viewType
            }
        }
        // Reached when the list is empty or no delegate accepts the item, so every item must be
        // claimed by some delegate.
        throw IllegalStateException("No delegate assigned for this view type")
    }

    /**
     * Must be called from [RecyclerView.Adapter.onCreateViewHolder]. This
     * method then calls affected delegates [AdapterDelegate.onCreateViewHolder].
     *
     * @return: Returns a new [DelegateViewHolder]
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DelegateViewHolder {
        return getDelegateForType(viewType).onCreateViewHolder(parent)
    }

    /**
     * Must be called from [RecyclerView.Adapter.onBindViewHolder].
     * This method finds the [AdapterDelegate] responsible for this viewholder and delegates the
     * request to [AdapterDelegate.onBindViewHolder].
     *
     * @param item : DataSource
     * @param position : Position of the item whose data should be bound
     * @param viewHolder  : The [RecyclerView.ViewHolder] which should be bind to
     */
    fun onBindViewHolder(item: T, position: Int, viewHolder: DelegateViewHolder) {
        // The holder's itemViewType is the key returned earlier by getItemViewType, so it maps
        // back to the delegate that created it.
        getDelegateForType(viewHolder.itemViewType).onBindViewHolder(item, position, viewHolder)
    }

    /**
     * View types are automatically incremented int values starting from 1.
     *
     * @param viewType the view type must >= 1
     * @return : Returns the AdapterDelegate registered for the given viewType
     */
    private fun getDelegateForType(viewType: Int): AdapterDelegate<T> {
        return delegates.get(viewType)
    }

}

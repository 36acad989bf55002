package com.evsanor.pressreader.android.base.adapter

import android.view.ViewGroup

/**
 * Interface definition for a delegate to handle a certain view type in an [RecyclerView.Adapter]
 *
 * @param T : Type of the data source list.
 * @see AdapterDelegatesManager
 */
interface AdapterDelegate<T> {

    /**
     * Checks whether this adapter delegate handles the item at the given position
     *
     * @param items : Adapter's data source
     * @param position : The position in the adapter's data source
     * @return true if this delegate is responsible for the item
     */
    fun isForViewType(items: T, position: Int): Boolean

    /**
     * Called when RecyclerView needs a new [RecyclerView.ViewHolder] of the given type to represent
     * an item.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     */
    fun onCreateViewHolder(parent: ViewGroup): DelegateViewHolder

    /**
     * Called by RecyclerView to display the data at the specified position. This method
     * should update the contents of the holder to reflect the item at the given
     * position.
     *
     * @param items : The data source.
     * @param position The position of the item within the adapter's data set.
     * @param holder The ViewHolder which should be updated to represent the contents of the item at the given position.
     */
    fun onBindViewHolder(items: T, position: Int, holder: DelegateViewHolder)

}

package com.evsanor.pressreader.android.base.adapter

import android.view.View

/**
 * A [ViewHolder] for the [AdapterDelegate]. The ViewHolder has a reference to the
 * current Item.
 *
 */
open class DelegateViewHolderTyped<T : Any>(itemView: View) : DelegateViewHolder(itemView) {


    /**
     * The current item this delegate has been called for. Holds the model from AdapterDelegate's dataset
     */
    var _item: Any = Uninitialized

    /**
     * The current item this ViewHolder has been created for. Is the Model from AdapterDelegate's dataset
     */
	val item: T
		get() = if (_item === Uninitialized) {
            // _item is non-null Any, so a private sentinel, not null, marks an item that was never
            // set. Reading item before binding throws.
            throw IllegalArgumentException("Item has not been set yet. That is an internal issue. Please report at https://github.com/sockeqwe/AdapterDelegates")
        } else {
            // Unchecked cast: a value of another type fails only where the caller uses it as T.
            _item as T
        }


	/**
	 * Private, so outside code cannot assign the sentinel to _item.
	 */
	private object Uninitialized

}

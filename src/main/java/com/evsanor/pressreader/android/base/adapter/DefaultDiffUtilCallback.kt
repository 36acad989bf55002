/*
 * Lets a RecyclerView diff lists of any DiffEquals items, with the old item judging both identity
 * and content against the new one.
 */
package com.evsanor.pressreader.android.base.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Diff callback for items that compare themselves through [DiffEquals].
 */
class DefaultDiffUtilCallback<T : DiffEquals> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.isItemSame(newItem)

    /**
     * DiffUtil calls this only for pairs already matched by areItemsTheSame; false makes the row
     * rebind.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem.isContentSame(newItem)
}

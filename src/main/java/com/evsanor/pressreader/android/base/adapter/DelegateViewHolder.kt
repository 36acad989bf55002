/*
 * RecyclerView holder for adapter delegates, with an onViewRecycled hook that does nothing unless
 * overridden.
 */
package com.evsanor.pressreader.android.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class DelegateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun onViewRecycled() {
        // interface for subclasses
    }
}

/*
 * Shows a group header row whose arrow follows the group's expand state. The expandable adapter
 * calls expand or collapse to swap the arrow image, and bind sets the title and hides the arrow
 * for groups that cannot expand.
 */
package com.evsanor.pressreader.android.oem.collections.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders.GroupViewHolder

class CollectionGroupViewHolder(itemView: View) :
    GroupViewHolder(itemView) {

    val title: TextView = itemView.findViewById(R.id.title)!!
    val icon: ImageView = itemView.findViewById(R.id.iv_icon)!!

    override fun collapse() {
        icon.setImageResource(R.drawable.ic_arrow_down)
    }

    override fun expand() {
        icon.setImageResource(R.drawable.ic_arrow_up)
    }

    fun bind(title: String, isExpandable: Boolean) {
        // Uses the same last-segment trimming as child rows, so "a/b" shows as "b".
        this.title.text = title.substringAfterLast('/')
        // GONE rather than INVISIBLE also frees the arrow's space in the row.
        icon.visibility = if (isExpandable) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(parent: ViewGroup?): CollectionGroupViewHolder {
            val layoutInflater = LayoutInflater.from(parent?.context)
            return CollectionGroupViewHolder(
                layoutInflater.inflate(R.layout.group_collections_item, parent, false)
            )
        }
    }
}

/*
 * Shows one nested collection row in the expandable popup list. create inflates the row layout,
 * and bind sets the title and forwards taps to the adapter's listener together with the profile
 * id.
 */
package com.evsanor.pressreader.android.oem.collections.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders.ChildViewHolder

class CollectionChildViewHolder(itemView: View) :
    ChildViewHolder(itemView) {

    val title: TextView = itemView.findViewById(R.id.title)!!

    fun bind(
        collection: Collection,
        profileId: String,
        listener: CollectionsPopupAdapter.Listener?
    ) {
        // Keeps only the text after the last slash, so "/news/world" shows as "world"; a name
        // without a slash is shown whole.
        title.text = collection.name.substringAfterLast('/')
        itemView.setOnClickListener {
            listener?.onChildClick(collection, profileId)
        }
    }

    companion object {
        fun create(parent: ViewGroup?): CollectionChildViewHolder {
            val layoutInflater = LayoutInflater.from(parent?.context)
            return CollectionChildViewHolder(
                layoutInflater.inflate(R.layout.collections_item, parent, false)
            )
        }
    }
}

/*
 * Feeds a RecyclerView with channel rows, each either a header or a newspaper, and diffs list
 * updates through DiffCallback. getItemViewType reports each item's type, onCreateViewHolder
 * inflates the matching cell for that type, and onBindViewHolder writes the title and, for
 * newspapers, sends clicks to the listener.
 */
package com.evsanor.pressreader.android.oem.channels.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.extenstions.getLayoutInflater
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.channels.model.ChannelsItemView
import com.evsanor.pressreader.android.view.PRListAdapter

internal typealias ChannelCellViewInfo = ChannelsItemView<*>

class ChannelsAdapter : PRListAdapter<ChannelCellViewInfo, ChannelsAdapter.ItemViewHolder>(
    DiffCallback
) {

    interface Listener {
        fun onNewspaperClicked(newspaper: Newspaper)
    }

    companion object {
        @JvmStatic
        val DiffCallback: DiffUtil.ItemCallback<ChannelsItemView<*>> = object : DiffUtil.ItemCallback<ChannelCellViewInfo>() {
            override fun areItemsTheSame(
                oldCellInfo: ChannelCellViewInfo,
                newCellInfo: ChannelCellViewInfo
            ): Boolean {
                return oldCellInfo.equalsByIds(newCellInfo)
            }

            override fun areContentsTheSame(
                oldCellInfo: ChannelCellViewInfo,
                newCellInfo: ChannelCellViewInfo
            ): Boolean {
                return oldCellInfo == newCellInfo
            }
        }
    }

    // Read when a click happens rather than when the row is bound, so setting it after binding
    // still works; while null, clicks do nothing.
    var listener: Listener? = null

    override fun getItemViewType(position: Int): Int {
        // The value returned here is the viewType that onCreateViewHolder switches on.
        return getItem(position).type
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = parent.getLayoutInflater()

        return when (viewType) {
            ChannelsItemView.NewspaperItemView.Type -> {
                val view = layoutInflater.inflate(R.layout.oem_channels_newspaper_cell, parent, false)
                NewspaperViewHolder(view)
            }
            ChannelsItemView.HeaderItemView.Type -> {
                val view = layoutInflater.inflate(R.layout.oem_channels_header_cell, parent, false)
                HeaderViewHolder(view)
            }
            else -> ItemViewHolder(View(parent.context))
        }

    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // The casts rely on onCreateViewHolder having built the holder for this same item type.
        if (item is ChannelsItemView.NewspaperItemView) {
            (holder as NewspaperViewHolder).title.text = item.item.title
            // Set on every bind because holders are recycled, so the click always reports the item
            // now shown.
            holder.itemView.setOnClickListener {
                listener?.onNewspaperClicked(item.item)
            }
        } else if (item is ChannelsItemView.HeaderItemView) {
            (holder as HeaderViewHolder).title.text = item.item
        }
    }

    open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    open class HeaderViewHolder(view: View) : ItemViewHolder(view) {
        val title: TextView = view.findViewById(R.id.text)
    }

    open class NewspaperViewHolder(view: View) : ItemViewHolder(view) {
        val title: TextView = view.findViewById(R.id.text)
    }
}

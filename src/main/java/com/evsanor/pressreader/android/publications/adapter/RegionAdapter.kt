/*
 * Shows a fixed list of regions, one row per Region with its title and item count, and forwards
 * row taps to an optional listener. Rows are read from data by position only, and the row layout
 * used is local_store_language_item.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.Region

class RegionAdapter(
    val data: List<Region>
) : RecyclerView.Adapter<RegionAdapter.RegionItemViewHolder>() {
    /**
     * Read when a row is tapped, not when it is bound, so a listener set or cleared after binding
     * still takes effect. When it is null, taps do nothing.
     */
    var listener: Listener? = null

    override fun getItemCount(): Int = data.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionItemViewHolder {
        return RegionItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.local_store_language_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RegionItemViewHolder, position: Int) {
        holder.bind(data[position])
    }

    inner class RegionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val count: TextView = itemView.findViewById(R.id.count)

        fun bind(region: Region) {
            title.text = region.title
            count.text = region.itemsCount.toString()
            itemView.setOnClickListener {
                listener?.onRegionClicked(region)
            }
        }
    }

    interface Listener {
        fun onRegionClicked(region: Region)
    }
}

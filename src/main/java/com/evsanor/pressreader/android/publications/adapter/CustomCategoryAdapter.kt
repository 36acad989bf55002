/*
 * Shows a fixed list of hub categories as rows, each with the category's display name and its
 * newspaper count, and passes row taps to an optional listener together with the filter given at
 * construction. Every position uses the same row layout. The view holder looks up its two text
 * views once, and bind rewrites both texts and the click handler each time, so a recycled row
 * never keeps an earlier category.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem

class CustomCategoryAdapter(val data: List<HubItem.Category>, val filter: NewspaperFilter) : RecyclerView.Adapter<CustomCategoryAdapter.CustomCategoryItemViewHolder>() {

    /**
     * The listener is read when a tap happens, not when the row is bound, so setting it after rows
     * are shown still works; while it is null, taps do nothing.
     */
    var listener: Listener? = null

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomCategoryItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return CustomCategoryItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.local_store_custom_category_item, parent, false))
    }

    override fun onBindViewHolder(holder: CustomCategoryItemViewHolder, position: Int) {
        holder.bind(data[position])
    }

    inner class CustomCategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val count: TextView = itemView.findViewById(R.id.count)

        fun bind(category: HubItem.Category) {
            title.text = category.category.displayName
            count.text = category.category.newspaperCount.toString()
            // Reports the wrapped Category, not the hub item, along with the adapter's filter.
            itemView.setOnClickListener { listener?.onCustomCategoryClicked(category.category, filter) }
        }
    }

    interface Listener {
        fun onCustomCategoryClicked(category: Category, filter: NewspaperFilter)
    }
}

/*
 * Feeds a list view with storage rows: setItems swaps in the whole list and asks the view to
 * redraw, and getView fills a recycled or newly inflated row from the item at that position,
 * setting its enabled state, checked title and counter text.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import com.evsanor.pressreader.android.settings.R
import com.evsanor.pressreader.android.view.listview.CommonListItem
import javax.inject.Inject

class DataAccessAdapter @Inject constructor(
    private val context: Context
) : BaseAdapter() {

    private var items: List<CommonListItem> = listOf()

    fun setItems(items: List<CommonListItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): CommonListItem = items[position]

    /**
     * The id is just the position, so ids do not stay tied to an item after setItems.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // A recycled view is reused as is; inflating with attachToRoot false leaves adding the row
        // to the list view.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.storage_list_item, parent, false)
        val item = getItem(position)

        view.isEnabled = item.enabled
        view.findViewById<CheckedTextView>(R.id.title).apply {
            isChecked = item.selected
            text = item.title
        }

        view.findViewById<TextView>(R.id.count).apply {
            text = item.counter
        }
        return view
    }
}

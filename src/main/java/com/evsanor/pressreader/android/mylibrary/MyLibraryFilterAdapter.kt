package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.publications.databinding.MyLibraryFilterListItemBinding

/**
 * The list of the filter panel in My Library: one row per title (cid) of the downloaded issues,
 * in alphabetical order, with the number of its issues. The first row of each letter carries
 * the letter as its section title. A click hands the row's item to the listener, which opens
 * the library of that title.
 */
class MyLibraryFilterAdapter(private val context: Context) :
    RecyclerView.Adapter<MyLibraryFilterAdapter.ViewHolder>() {

    companion object {
        /**
         * Every row has this type.
         */
        const val TYPE_TITLE = 0
    }

    /**
     * setData keeps the given list itself.
     */
    private var data: MutableList<Item> = mutableListOf()
    private var isPopup = false
    private var listener: ((Item) -> Unit)? = null

    fun setIsPopup(isPopup: Boolean) {
        this.isPopup = isPopup
        notifyDataSetChanged()
    }

    fun setListener(listener: (Item) -> Unit) {
        this.listener = listener
    }

    fun setData(newItems: MutableList<Item>) {
        data = newItems
        notifyDataSetChanged()
    }

    /**
     * Builds the rows from the library items. Purchase advices and virtual items are left out, as
     * MyLibraryGroupList.getCount does without includePurchaseAdvices; the titles sort like the
     * library's alphabetical order (simplified title).
     */
    fun filterItems(myLibraryItems: List<MyLibraryItem>): List<Item> {
        // LinkedHashMap keeps the first-seen order of each cid. sortedBy is stable, so equal
        // simplified titles keep that order.
        val byCid = LinkedHashMap<String, MutableList<MyLibraryItem>>()
        myLibraryItems
            .filter { !it.isAdvice && !it.isVirtual && it.cid != null }
            .forEach { byCid.getOrPut(it.cid) { mutableListOf() }.add(it) }

        val rows = byCid.values
            .map { issues -> issues.first() to issues.size }
            .sortedBy { (item, _) -> item.titleSimplified.orEmpty() }

        // Each row is compared with the previous row only, so a section title is set wherever a
        // new first character starts.
        var lastSection: String? = null
        return rows.map { (myLibraryItem, count) ->
            Item(TYPE_TITLE, myLibraryItem.title).apply {
                item = myLibraryItem
                this.count = count
                isSupplement = myLibraryItem.isSupplement
                val section = myLibraryItem.titleFirstChar
                if (section != lastSection) {
                    sectionTitle = section
                    lastSection = section
                }
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = data[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MyLibraryFilterListItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

    inner class ViewHolder(private val binding: MyLibraryFilterListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(row: Item, position: Int) {
            binding.title.text = row.title
            binding.count.text = row.count.toString()
            binding.titleSupplementIndicator.visibility = if (row.isSupplement) View.VISIBLE else View.GONE
            // The popup is a compact list without the letter sections.
            val showSection = !isPopup && !row.sectionTitle.isNullOrEmpty()
            binding.section.visibility = if (showSection) View.VISIBLE else View.GONE
            binding.sectionTitle.text = row.sectionTitle
            // The first row and rows that open a section get no divider.
            binding.divider.visibility = if (position == 0 || showSection) View.GONE else View.VISIBLE
            binding.root.setOnClickListener { listener?.invoke(row) }
        }
    }
}

/*
 * Feeds BooksListItem rows into a RecyclerView, building each row as a BooksListItemView in code
 * and sharing one listener among all rows. Each holder remembers its item's filter, so a row's
 * nested recyclerState can be saved under that key when the row is recycled. The saved state is
 * passed back in on the next bind for that filter, which restores the row's inner scroll.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem

class BooksListAdapter(private val booksListItemViewListener: BooksListItemView.BooksListItemViewListener) :
	RecyclerView.Adapter<BooksListAdapter.BooksListViewHolder>() {

	var items = listOf<BooksListItem>()
	/**
	 * Maps each item's filter to its row state. Items with equal filters share one entry.
	 */
	private val recyclersStates = LinkedHashMap<Any, Parcelable?>()

	override fun onCreateViewHolder(parent: ViewGroup,
									viewType: Int): BooksListAdapter.BooksListViewHolder {

		val context = parent.context
		val view = BooksListItemView(context)
		view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT)
		view.listener = booksListItemViewListener
		return BooksListViewHolder(view)
	}

	override fun onBindViewHolder(holder: BooksListAdapter.BooksListViewHolder, position: Int) {
		val item = items[position]
		// The key is kept on the holder because onViewRecycled gets no item or position to find it
		// again.
		holder.idObject = item.filter
		// This is null until a row with this filter has been recycled once.
		holder.bind(item, recyclersStates[item.filter])
	}

	override fun getItemCount() = items.size

	override fun onViewRecycled(holder: BooksListViewHolder) {
		super.onViewRecycled(holder)
		val idObject = holder.idObject
		// Holders that were never bound have no key, so nothing is saved or cleared for them.
		if (holder.view is BooksListItemView && idObject != null) {
			recyclersStates[idObject] =
				(holder.view as? BooksListItemView)?.recyclerState
			(holder.view as? BooksListItemView)?.clear()
		}
	}

	inner class BooksListViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

		var idObject: Any? = null

		/**
		 * The cast holds because onCreateViewHolder only ever creates BooksListItemView rows.
		 */
		fun bind(booksListItem: BooksListItem, recyclerState: Parcelable?) {
			(itemView as BooksListItemView).bind(booksListItem, recyclerState)
		}
	}
}

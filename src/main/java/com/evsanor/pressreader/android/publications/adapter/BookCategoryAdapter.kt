/*
 * Shows book categories in a RecyclerView, one row per category with its name and count. A tap on
 * a row goes to the optional listener together with the filter given to the adapter at
 * construction.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.R

class BookCategoryAdapter(val data: List<BookCategory>, val filter: NewspaperFilter) : RecyclerView.Adapter<BookCategoryAdapter.CategoryItemViewHolder>() {
    override fun getItemCount() = data.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.local_store_book_category_item, parent, false)
        return CategoryItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryItemViewHolder, position: Int) {
        holder.bind(data[position])
    }

    /**
     * The listener is read when a row is clicked, not when it is bound, so a listener set after
     * binding still receives clicks.
     */
    var listener: Listener? = null

    interface Listener {
        fun onCategoryClicked(category: BookCategory, filter: NewspaperFilter)
    }

    inner class CategoryItemViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val count = itemView.findViewById<TextView>(R.id.count)

        fun bind(bookCategory : BookCategory) {
            // The click listener is set again on every bind, so a recycled row always reports the
            // category it currently shows.
            itemView.setOnClickListener {
                listener?.onCategoryClicked(bookCategory, filter)
            }
            title.text = bookCategory.name
            // A null count shows an empty text instead of the word null.
            count.text = bookCategory.count?.toString().orEmpty()
        }
    }
}

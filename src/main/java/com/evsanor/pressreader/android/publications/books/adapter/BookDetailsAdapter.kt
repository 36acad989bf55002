/*
 * Shows a fixed list of book details in a RecyclerView, one BookDetailsCell per entry. The list is
 * set at construction, every row uses the same view type, and each cell gets its entry through
 * bind.
 */
package com.evsanor.pressreader.android.publications.books.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.publications.books.view.BookDetailsCell

import java.util.Date

class BookDetailsAdapter(val items: List<BookDetailsItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One subclass per kind of detail, each wrapping a single value that is passed unchanged to
     * the cell.
     */
    sealed class BookDetailsItem {
        data class Language(val langCode: String) : BookDetailsItem()
        data class Released(val date: Date) : BookDetailsItem()
        data class Pages(val pages: Int) : BookDetailsItem()
        data class Isbn(val code: String) : BookDetailsItem()
        data class Publisher(val name: String) : BookDetailsItem()
        data class Seller(val name: String) : BookDetailsItem()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = BookDetailsCell(parent.context)
        // The holder adds nothing; the cell itself is the row and is read back from itemView when
        // bound.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates BookDetailsCell views.
        val bookDetailsCell = holder.itemView as BookDetailsCell
        bookDetailsCell.bind(items[position])
    }
}

/*
 * Lists a book's highlights, one HighlightView per highlight. Each view gets its highlight along
 * with the same publication size, location calculator and click callback, which are fixed at
 * construction. items is a var, but nothing here calls a notify method, so a caller that replaces
 * it must notify the adapter itself.
 */
package com.evsanor.pressreader.android.publications.books.adapter

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.view.HighlightView

class BookHighlightsAdapter(
    var items: List<BookSingleHighlight>,
    private val publicationSize: Int,
    private val bookReaderLocationCalculator: BookReaderLocationCalculator,
    private val onClick: (BookSingleHighlight) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(HighlightView(parent.context).apply {
            /**
             * Rows span the parent's width and take their content's height.
             */
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }) {}
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates HighlightView rows; the callback
        // is passed to the view, which decides when to call it.
        val highlightView = holder.itemView as HighlightView
        highlightView.bind(
            items[position],
            publicationSize,
            bookReaderLocationCalculator,
            onClick
        )
    }
}

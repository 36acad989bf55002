/*
 * Shows a list of bookmarks. Each row is a BookmarkView bound to one bookmark, plus the
 * publication size, location calculator and click callback that all rows share.
 */
package com.evsanor.pressreader.android.publications.books.adapter

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.view.BookmarkView

/**
 * Assigning a new list to items does not redraw the rows by itself. The caller must also notify
 * the adapter of the change.
 */
class BookBookmarksAdapter(
    var items: List<BookSingleBookmark>,
    private val publicationSize: Int,
    private val bookReaderLocationCalculator: BookReaderLocationCalculator,
    private val onClick: (BookSingleBookmark) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * There is only one row type, so viewType is ignored. Each holder wraps a new BookmarkView
     * that spans the full width and is as tall as its content.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            BookmarkView(parent.context).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }
        ) {}

    /**
     * The cast holds because onCreateViewHolder builds only BookmarkView rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as BookmarkView).bind(
            items[position],
            publicationSize,
            bookReaderLocationCalculator,
            onClick
        )
    }

    override fun getItemCount(): Int = items.size
}

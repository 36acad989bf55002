/*
 * Shows the entities of a book search result, one BookSearchEntityView each. The caller sets
 * listener, publication and bookSearchResult after construction. The row count and each row's data
 * are read from bookSearchResult at bind time, so replacing it only takes effect once the caller
 * notifies the adapter.
 */
package com.evsanor.pressreader.android.publications.books.adapter

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.model.BookSearchEntity
import com.evsanor.pressreader.android.publications.books.model.BookSearchResult
import com.evsanor.pressreader.android.publications.books.view.BookSearchEntityView

import io.flowpub.androidsdk.publication.Publication

class BookSearchResultAdapter(
    private val bookReaderLocationCalculator: BookReaderLocationCalculator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onBookSearchEntityClicked(bookSearchEntity: BookSearchEntity)
    }

    /**
     * Read when a row is clicked, not when it is bound, so setting or clearing it later still
     * applies to existing rows.
     */
    var listener: Listener? = null
    /**
     * Passed to every row as is and may be null.
     */
    var publication: Publication? = null
    /**
     * Starts as an empty BookSearchResult, so the list is empty until the caller assigns a result.
     */
    var bookSearchResult: BookSearchResult = BookSearchResult()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(BookSearchEntityView(parent.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }) {}
    }

    override fun getItemCount(): Int {
        // The count comes from the current result, so it changes as soon as the field is
        // reassigned.
        return bookSearchResult.result.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as BookSearchEntityView).bind(
            bookSearchResult.result[position],
            publication,
            bookSearchResult.query,
            bookSearchResult.publicationSize,
            bookReaderLocationCalculator
        ) {
            // With no listener set, the click is silently dropped.
            listener?.onBookSearchEntityClicked(it)
        }
    }
}

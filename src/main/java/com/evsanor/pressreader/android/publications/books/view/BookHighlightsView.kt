/*
 * Shows a book's highlights as a vertical list whose rows can be deleted by swiping, or shows an
 * empty-state text instead when there are none. The constructor inflates the layout and keeps the
 * list and the empty text. bind creates a new layout manager, adapter and SwipeToDeleteCallback
 * for the given highlights and attaches them. Each delete reports the highlight to the caller,
 * removes it from the adapter's items only, and switches to the empty text once no rows remain.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.model.BookHighlights
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.SwipeToDeleteCallback
import com.evsanor.pressreader.android.publications.books.adapter.BookHighlightsAdapter

class BookHighlightsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val highlightsRecyclerView: RecyclerView
    private val emptyHighlightsTextView: AppCompatTextView

    init {
        // With this as the root, inflate attaches the views and returns this frame, so the lookups
        // search the views just added.
        val highlightsView = LayoutInflater.from(context).inflate(R.layout.view_book_highlights, this)

        highlightsRecyclerView = highlightsView.findViewById(R.id.highlights_recycler_view)
        emptyHighlightsTextView = highlightsView.findViewById(R.id.empty_highlights_text_view)
    }

    fun bind(
        bookHighlights: BookHighlights,
        publicationSize: Int,
        bookReaderLocationCalculator: BookReaderLocationCalculator,
        onClick: (BookSingleHighlight) -> Unit,
        onDelete: (BookSingleHighlight) -> Unit
    ) {
        val highlightsLayoutManager = LinearLayoutManager(context)
        // The adapter starts from the highlights as given; later deletions change only its items,
        // so bookHighlights still holds removed entries.
        val highlightsAdapter = BookHighlightsAdapter(bookHighlights.highlights, publicationSize, bookReaderLocationCalculator, onClick)
        val swipeToDeleteCallback = SwipeToDeleteCallback(context, R.drawable.ic_delete, R.color.book_reader_swipe_to_delete_background, listener = object : SwipeToDeleteCallback.Listener {
            // position is an index into the current rows; e.g. with two rows and position 0,
            // onDelete gets the first highlight and one row remains.
            override fun delete(position: Int) {
                // The highlight passed to onDelete is looked up by position in
                // the adapter's items, not in bookHighlights.highlights.
                onDelete(highlightsAdapter.items[position])
                // The list is copied, edited and reassigned, so removal works even when items is
                // not a mutable list.
                highlightsAdapter.items = highlightsAdapter.items.toMutableList().apply { removeAt(position) }
                // The notification comes after the reassignment, so the row animates out while the
                // adapter already reports the smaller count.
                highlightsAdapter.notifyItemRemoved(position)
                // Removing the last row shows the empty text without another bind.
                showEmptyView(highlightsAdapter.items.isEmpty())
            }
        })
        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        highlightsRecyclerView.apply {
            layoutManager = highlightsLayoutManager
            adapter = highlightsAdapter
            // The touch helper handles swipes only once attached; its callback uses the
            // highlightsAdapter created in this bind.
            itemTouchHelper.attachToRecyclerView(this)
        }
        // Sets the starting state from the incoming highlights; after this, only the delete
        // listener changes it.
        showEmptyView(bookHighlights.highlights.isEmpty())
    }

    /**
     * Exactly one of the empty text and the list is visible; GONE also removes the hidden one from
     * layout.
     */
    private fun showEmptyView(show: Boolean) {
        if (show) {
            emptyHighlightsTextView.visibility = View.VISIBLE
            highlightsRecyclerView.visibility = View.GONE
        } else {
            emptyHighlightsTextView.visibility = View.GONE
            highlightsRecyclerView.visibility = View.VISIBLE
        }
    }
}

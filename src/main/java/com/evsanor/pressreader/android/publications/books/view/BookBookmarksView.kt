/*
 * Shows a book's bookmarks as a vertical list whose rows can be deleted by swiping, or shows an
 * empty-state text instead when there are none. The constructor inflates the layout into this
 * frame and keeps the list and the empty text. bind builds a new layout manager, adapter and
 * SwipeToDeleteCallback from the given bookmarks and attaches all three to the list. On a delete,
 * the listener reports the bookmark to the caller, drops it from the adapter's own list and checks
 * again whether the empty text should replace the list.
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

import com.evsanor.pressreader.android.core.model.BookBookmarks
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.SwipeToDeleteCallback
import com.evsanor.pressreader.android.publications.books.adapter.BookBookmarksAdapter

class BookBookmarksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val bookmarksRecyclerView: RecyclerView
    private val emptyBookmarksTextView: AppCompatTextView

    /**
     * Inflating with this as the root adds the layout's views as children of this frame, so the
     * findViewById calls below find them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_book_bookmarks, this)

        bookmarksRecyclerView = findViewById(R.id.bookmarks_recycler_view)
        emptyBookmarksTextView = findViewById(R.id.empty_bookmarks_text_view)
    }

    fun bind(
        bookBookmarks: BookBookmarks,
        publicationSize: Int,
        bookReaderLocationCalculator: BookReaderLocationCalculator,
        onClick: (BookSingleBookmark) -> Unit,
        onDelete: (BookSingleBookmark) -> Unit
    ) {
        val bookmarksLayoutManager = LinearLayoutManager(context)
        // The adapter starts from the bookmarks list as given; later deletions change only the
        // adapter's items, so bookBookmarks still holds removed entries.
        val bookmarksAdapter = BookBookmarksAdapter(bookBookmarks.bookmarks, publicationSize, bookReaderLocationCalculator, onClick)
        val swipeToDeleteCallback = SwipeToDeleteCallback(context, R.drawable.ic_delete, R.color.book_reader_swipe_to_delete_background, listener = object : SwipeToDeleteCallback.Listener {
            // position is used as an index into the adapter's items; e.g. with three rows and
            // position 1, onDelete gets items[1] and items shrinks to two entries.
            override fun delete(position: Int) {
                // The bookmark passed to onDelete is looked up by position in the adapter's items,
                // which track the rows currently shown.
                onDelete(bookmarksAdapter.items[position])
                // The list is copied, edited and reassigned, so removal works even when items is
                // not a mutable list.
                bookmarksAdapter.items = bookmarksAdapter.items.toMutableList().apply { removeAt(position) }
                // The notification comes after the reassignment, so the list animates the row out
                // while the adapter already reports the smaller count.
                bookmarksAdapter.notifyItemRemoved(position)
                // Removing the last row switches to the empty text without another bind.
                showEmptyView(bookmarksAdapter.items.isEmpty())
            }
        })
        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        bookmarksRecyclerView.apply {
            layoutManager = bookmarksLayoutManager
            adapter = bookmarksAdapter
            itemTouchHelper.attachToRecyclerView(this)
        }
        // Sets the starting state from the incoming bookmarks; after this, only the delete
        // listener changes it.
        showEmptyView(bookBookmarks.bookmarks.isEmpty())
    }

    /**
     * Exactly one of the empty text and the list is visible; GONE also removes the hidden one from
     * layout.
     */
    private fun showEmptyView(show: Boolean) {
        if (show) {
            emptyBookmarksTextView.visibility = View.VISIBLE
            bookmarksRecyclerView.visibility = View.GONE
        } else {
            emptyBookmarksTextView.visibility = View.GONE
            bookmarksRecyclerView.visibility = View.VISIBLE
        }
    }
}

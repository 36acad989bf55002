/*
 * Supplies the pages of a tabbed content screen: a table of contents, bookmarks and highlights,
 * one page for each BookContentItem in items. getItemViewType reads each item's viewType, and
 * onCreateViewHolder builds the view that matches that number. onBindViewHolder then casts the
 * view back and binds the item's data to it. Clicks and deletions raised inside the pages reach
 * the single Listener through private forwarding methods, and getPageTitle gives each page's title
 * resource.
 */
package com.evsanor.pressreader.android.publications.books.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.model.BookBookmarks
import com.evsanor.pressreader.android.core.model.BookHighlights
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.model.BookLink
import com.evsanor.pressreader.android.publications.books.view.BookBookmarksView
import com.evsanor.pressreader.android.publications.books.view.BookHighlightsView
import com.evsanor.pressreader.android.publications.books.view.BookTableOfContentView
import io.flowpub.androidsdk.publication.Locator

class BookContentPagerAdapter(
    private val items: List<BookContentItem>,
    private val listener: Listener,
    private val bookReaderLocationCalculator: BookReaderLocationCalculator,
    private val publicationSize: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each subclass keeps its type number in a companion constant, so the when branches in
     * onCreateViewHolder and the instance property read the same value. The numbers 1, 2 and 3
     * must stay distinct, or a page would be bound to the wrong kind of view.
     */
    sealed class BookContentItem {
        abstract val viewType: Int

        /**
         * Carries the links to list, the positions passed along with them, and the reader's
         * current location, which may be null.
         */
        class TableOfContent(
            val items: List<BookLink>,
            val positions: List<Locator>,
            val currentLocation: Locator?
        ) : BookContentItem() {
            override val viewType: Int = Companion.viewType

            companion object {
                const val viewType = 1
            }
        }

        /**
         * Unlike the other pages, this page is bound with the publicationSize stored in this item,
         * not the adapter's constructor value.
         */
        class Bookmarks(
            val bookBookmarks: BookBookmarks,
            val publicationSize: Int
        ) : BookContentItem() {
            override val viewType: Int = Companion.viewType

            companion object {
                const val viewType = 2
            }

        }

        class Highlights(val bookHighlights: BookHighlights) : BookContentItem() {
            override val viewType: Int = Companion.viewType

            companion object {
                const val viewType = 3
            }

        }
    }

    /**
     * Receives every user action from the three pages. On deletion the adapter changes no data
     * itself; it only reports which item was deleted.
     */
    interface Listener {
        fun onBookLinkClicked(bookLink: BookLink)
        fun onBookmarkClicked(singleBookmark: BookSingleBookmark)
        fun onHighlightClicked(singleHighlight: BookSingleHighlight)
        fun onBookmarkDeleted(singleBookmark: BookSingleBookmark)
        fun onHighlightDeleted(singleHighlight: BookSingleHighlight)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The numbers reach here from getItemViewType, so only 1, 2 or 3 are expected, and any
        // other value throws.
        val itemView = when (viewType) {
            BookContentItem.TableOfContent.viewType -> createTableOfContentView(parent.context)
            BookContentItem.Bookmarks.viewType -> createBookBookmarksView(parent.context)
            BookContentItem.Highlights.viewType -> createBookHighlightsView(parent.context)
            else -> throw Exception("Unsupported view type = $viewType")
        }
        // Both dimensions match the parent, so each page fills the whole pager area.
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The holder is an empty anonymous subclass, and all page state lives in the view itself.
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The when covers every case of the sealed class. Each cast is valid because the view was
        // created from this same item's viewType; for example, a Bookmarks item has type 2 and so
        // was given a BookBookmarksView.
        when (item) {
            is BookContentItem.TableOfContent -> {
                (holder.itemView as BookTableOfContentView).bind(
                    item.items,
                    item.positions,
                    item.currentLocation,
                    bookReaderLocationCalculator,
                    publicationSize,
                    ::onTableOfContentClick
                )
            }
            is BookContentItem.Bookmarks -> {
                (holder.itemView as BookBookmarksView).bind(
                    item.bookBookmarks,
                    item.publicationSize,
                    bookReaderLocationCalculator,
                    this::onBookmarkClicked,
                    this::onDeleteBookmarkClicked
                )
            }
            is BookContentItem.Highlights -> {
                (holder.itemView as BookHighlightsView).bind(
                    item.bookHighlights,
                    publicationSize = publicationSize,
                    bookReaderLocationCalculator,
                    onClick = this::onHighlightClicked,
                    onDelete = this::onDeleteHighlightClicked
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun getItemCount(): Int = items.size

    /**
     * Returns a string resource id rather than text, so the caller must resolve it with a Context.
     * No else branch is needed because the sealed class lists every case.
     */
    fun getPageTitle(position: Int): Int =
        when (items[position]) {
            is BookContentItem.TableOfContent -> R.string.book_reader_table_of_content
            is BookContentItem.Bookmarks -> R.string.book_reader_bookmarks
            is BookContentItem.Highlights -> R.string.book_reader_highlights
        }

    private fun createTableOfContentView(context: Context) = BookTableOfContentView(context)

    private fun createBookBookmarksView(context: Context) = BookBookmarksView(context)

    private fun createBookHighlightsView(context: Context) = BookHighlightsView(context)

    /**
     * These private methods wrap the listener's calls as function references that the page views
     * accept as callbacks.
     */
    private fun onTableOfContentClick(bookLink: BookLink) = listener.onBookLinkClicked(bookLink)

    private fun onBookmarkClicked(singleBookmark: BookSingleBookmark) =
        listener.onBookmarkClicked(singleBookmark)

    private fun onHighlightClicked(singleHighlight: BookSingleHighlight) =
        listener.onHighlightClicked(singleHighlight)

    private fun onDeleteBookmarkClicked(singleBookmark: BookSingleBookmark) =
        listener.onBookmarkDeleted(singleBookmark)

    private fun onDeleteHighlightClicked(singleHighlight: BookSingleHighlight) =
        listener.onHighlightDeleted(singleHighlight)
}

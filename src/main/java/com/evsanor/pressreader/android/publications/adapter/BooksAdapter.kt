/*
 * Shows a hub's books as a RecyclerView list, where each HubItem is either a book thumbnail or a
 * loading cell. Items come in through ListAdapter, which compares them with DIFF_CALLBACK.
 * toViewType maps each item to one of two view types, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder all rely on that mapping. Book cells are ThumbnailViews bound to a view model
 * built per item. That view model shares the adapter's subscription, openBookHelper and
 * booksRepository, and it sends clicks to BooksListener. Every book bind also reports its position
 * and the item count to the listener.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.extenstions.layoutInflater
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

import io.reactivex.disposables.CompositeDisposable

internal open class BooksAdapter(
    private val pageSize: Point,
    private val isLinearLayout: Boolean,
    private val listener: BooksListener,
    private val subscription: CompositeDisposable,
    private val openBookHelper: OpenBookHelper,
    private val booksRepository: BooksRepository?
) : ListAdapter<HubItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Builds the cell from the view type alone; no item data is read here, so book fields are
     * applied later in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationAdapter.ItemViewHolder {
        return when (viewType) {
            SINGLE_BOOK_VIEW_TYPE -> {
                PublicationAdapter.ItemViewHolder(createSingleBookCell(parent.context))
            }
            LOADER_VIEW_TYPE -> {
                PublicationAdapter.ItemViewHolder(createLoadingCell(parent))
            }
            else -> error("Not supported view type = $viewType.")
        }
    }

    /**
     * Only book cells are bound; a loader position passes through the when with nothing to do. Its
     * type is resolved again with toViewType, so an unsupported item throws here as well.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (toViewType(getItem(position))) {
            SINGLE_BOOK_VIEW_TYPE -> {
                val item = getItem(position) as HubItem.SingleBook
                (holder.itemView as ThumbnailView).apply {
                    // Display flags are set before bind on every pass, so a recycled ThumbnailView
                    // never keeps options from an earlier item.
                    showTitle = true
                    showDate = false
                    showAuthor = true
                    fakeThumbnailBackground = R.drawable.books_placeholder
                    fakeThumbnailName = true
                    fakeThumbnailAuthor = true
                    thumbnailFitXy = true
                    bind(createPublicationVM(item.book))
                }
                // Runs after every book bind with the current position and total, for example 19
                // and 20 for the last of 20 items.
                listener.onBindItem(position, itemCount)
            }
        }
    }

    /**
     * Clears a thumbnail cell before RecyclerView reuses it; loader cells are skipped by the type
     * check.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemView is ThumbnailView) {
            val view = holder.itemView as ThumbnailView
            view.clear()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return toViewType(getItem(position))
    }

    private fun createLoadingCell(parent: ViewGroup): View {
        return parent.layoutInflater.inflate(R.layout.pr_loading_cell, parent, false).apply {
            // Wraps its width and fills the parent's height, so it sits in line with the book
            // cells.
            layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        }
    }

    /**
     * In linear layout mode a book cell fills the parent's height; otherwise it wraps its content.
     * Its width always wraps.
     */
    private fun createSingleBookCell(context: Context): View {
        return ThumbnailView(context, null).apply {
            layoutParams = RecyclerView.LayoutParams(
                WRAP_CONTENT, if (isLinearLayout) MATCH_PARENT else WRAP_CONTENT
            )
        }
    }

    /**
     * Builds a new anonymous view model for each bind, passing in the book, the shared
     * subscription and both pageSize dimensions.
     */
    private fun createPublicationVM(book: Book): PublicationNewspaperVM {
        return object : PublicationNewspaperVM(
            book,
            subscription,
            "",
            pageSize.x,
            pageSize.y
        ) {
            /**
             * These overrides hand the adapter's own helper and repository to every view model it
             * creates.
             */
            override val openBookHelper: OpenBookHelper = this@BooksAdapter.openBookHelper
            override val booksRepository: BooksRepository? = this@BooksAdapter.booksRepository

            /**
             * All clicks go to listener.onBookClicked; context, view and allowDirectOpen are
             * ignored.
             */
            override fun handleClick(context: Context, view: View, allowDirectOpen: Boolean) {
                listener.onBookClicked(book)
            }
        }
    }

    /**
     * A HubItem of any other subtype throws IllegalStateException, so only books and loaders may
     * be submitted.
     */
    private fun toViewType(item: HubItem): Int {
        return when (item) {
            is HubItem.SingleBook -> SINGLE_BOOK_VIEW_TYPE
            is HubItem.Loader -> LOADER_VIEW_TYPE
            else -> error("$item not supported as view type for this adapter.")
        }
    }

    interface BooksListener {

        fun onBindItem(position: Int, itemCount: Int)

        fun onBookClicked(book: Book)

    }

    companion object {
        private const val SINGLE_BOOK_VIEW_TYPE = 0
        private const val LOADER_VIEW_TYPE = 1
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItem>() {
            // Two books are the same item when their cid values match. Every other pair, including
            // a loader against a book, counts as the same item and is then settled by
            // areContentsTheSame.
            override fun areItemsTheSame(oldItem: HubItem, newItem: HubItem): Boolean {
                return if (oldItem is HubItem.SingleBook && newItem is HubItem.SingleBook) {
                    oldItem.book.cid == newItem.book.cid
                } else true
            }

            override fun areContentsTheSame(oldItem: HubItem, newItem: HubItem): Boolean {
                // Different subclasses never count as equal content. A loader replaced by a book
                // is therefore treated as a changed item and rebound.
                if (oldItem::class.java != newItem::class.java) {
                    return false
                }
                return if (oldItem is HubItem.SingleBook && newItem is HubItem.SingleBook) {
                    // Books are compared with Book's equals, and two loaders always count as
                    // equal.
                    oldItem.book == newItem.book
                } else true
            }
        }
    }
}

/*
 * A popup window shows a book's table of contents, bookmarks and highlights as tabs of a
 * ViewPager2, under a header that shows the book's title. BookContent gathers the data and builds
 * the page items. The constructor inflates the layout, sizes the window and binds the views once.
 * The pager adapter reports taps through an inner listener that forwards them to the caller's
 * Listener: choosing an entry also dismisses the popup, while deleting one leaves it open.
 * Dismissing reports onPopupClosed and then drops the listener, so any later callbacks reach
 * nobody.
 */
package com.evsanor.pressreader.android.publications.books.view.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.model.BookBookmarks
import com.evsanor.pressreader.android.core.model.BookHighlights
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.adapter.BookContentPagerAdapter
import com.evsanor.pressreader.android.publications.books.model.BookLink

import io.flowpub.androidsdk.publication.Locator

/**
 * The constructor's publicationSize goes to the pager adapter, while the Bookmarks page item takes
 * the publicationSize held inside BookContent.
 */
class BookContentPopup(
    context: Context,
    private val bookContent : BookContent,
    private var listener: Listener?,
    private val bookReaderLocationCalculator: BookReaderLocationCalculator,
    private val publicationSize : Int,
): PopupWindow(context) {

    data class BookContent(
        val book : Book,
        val currentLocation : Locator?,
        val bookLinks : List<BookLink>,
        val bookLinksPositions : List<Locator>,
        val bookmarks : BookBookmarks,
        val highlights : BookHighlights,
        val publicationSize : Int,
    ) {
        /**
         * The list order sets the tab order: contents at position 0, bookmarks at 1 and highlights
         * at 2. Tab titles are looked up by these positions. Each call builds a new list.
         */
        fun buildBookContentItemList(): MutableList<BookContentPagerAdapter.BookContentItem> {
            return mutableListOf<BookContentPagerAdapter.BookContentItem>(
                BookContentPagerAdapter.BookContentItem.TableOfContent(
                    bookLinks,
                    bookLinksPositions,
                    currentLocation
                ),
                BookContentPagerAdapter.BookContentItem.Bookmarks(
                    bookmarks,
                    publicationSize
                ),
                BookContentPagerAdapter.BookContentItem.Highlights(
                    highlights
                )
            )
        }
    }

    interface Listener {
        fun onTapTocItem(item: BookLink)
        fun onBookmarkClicked(singleBookmark: BookSingleBookmark)
        fun onBookmarkDelete(singleBookmark: BookSingleBookmark)
        fun onHighlightClicked(singleHighlight: BookSingleHighlight)
        fun onHighlightDeleted(singleHighlight: BookSingleHighlight)
        fun onPopupClosed()
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.book_content_popup, null)

        val size = GlobalConfiguration.getAppUsableScreenSize(context)

        // Each side is the dimension resource truncated to whole pixels and capped at the usable
        // screen size; for example, 600.7 on a usable width of 480 gives 480.
        width = context.resources.getDimension(R.dimen.book_reader_content_popup_width).toInt()
            .coerceAtMost(size.x)
        height = context.resources.getDimension(R.dimen.book_reader_content_popup_height).toInt()
            .coerceAtMost(size.y)

        // Focusable lets the popup take key input such as Back. The transparent drawable leaves
        // all visible styling to the inflated layout.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        bind(contentView)
    }

    private fun bind(view: View) {
        val headerView = view.findViewById<View>(R.id.book_content_toolbar)
        // The header can be a Toolbar with a close button, title and author subtitle, or a plain
        // TextView that shows only the title. Any other view type, or a missing view, is left
        // untouched.
        if (headerView is Toolbar) {
            headerView.setNavigationOnClickListener {
                dismiss()
            }
            headerView.findViewById<TextView>(R.id.book_content_toolbar_title_text_view)
                .text = bookContent.book.title
            headerView.findViewById<TextView>(R.id.book_content_toolbar_subtitle_text_view)
                .text = bookContent.book.authorName
        } else if (headerView is TextView) {
            headerView.text = bookContent.book.title
        }

        // Selecting an entry closes the popup after notifying the listener. Deletions keep it
        // open, so several items can be removed in a row.
        val itemListener = object : BookContentPagerAdapter.Listener {
            override fun onBookLinkClicked(bookLink: BookLink) {
                listener?.onTapTocItem(bookLink)
                dismiss()
            }

            override fun onBookmarkClicked(singleBookmark: BookSingleBookmark) {
                listener?.onBookmarkClicked(singleBookmark)
                dismiss()
            }

            override fun onBookmarkDeleted(singleBookmark: BookSingleBookmark) {
                listener?.onBookmarkDelete(singleBookmark)
            }

            override fun onHighlightClicked(singleHighlight: BookSingleHighlight) {
                listener?.onHighlightClicked(singleHighlight)
                dismiss()
            }

            override fun onHighlightDeleted(singleHighlight: BookSingleHighlight) {
                listener?.onHighlightDeleted(singleHighlight)
            }

        }

        val tabLayout = view.findViewById<TabLayout>(R.id.book_content_tab_layout)
        val contentPager = view.findViewById<ViewPager2>(R.id.book_content_view_pager)
        val items = bookContent.buildBookContentItemList()
        val adapter = BookContentPagerAdapter(
            items,
            itemListener,
            bookReaderLocationCalculator,
            publicationSize,
        )

        // A limit equal to the page count keeps all three pages built, so switching tabs does not
        // recreate their lists.
        contentPager.offscreenPageLimit = items.size
        contentPager.adapter = adapter

        // The adapter returns a string resource id for each position, and that id is resolved here
        // into the tab text.
        val tabLayoutMediator = TabLayoutMediator(
            tabLayout, contentPager
        ) { tab, position ->
            tab.text = view.context.getString((contentPager.adapter as BookContentPagerAdapter).getPageTitle(position))
        }
        // attach requires the pager to already have an adapter, which is why the adapter is set
        // first.
        tabLayoutMediator.attach()
    }

    /**
     * Ignores the anchor's position and places the popup in the anchor's window. On tablets it
     * sits at the top end corner, and on phones it is centred. The offsets from resources are
     * applied relative to that gravity.
     */
    override fun showAsDropDown(anchor: View) {
        val gravity = if (GlobalConfiguration.isTablet()) {
            Gravity.END or Gravity.TOP
        } else {
            Gravity.CENTER
        }

        val resources = contentView.context.resources
        showAtLocation(
            anchor,
            gravity,
            resources.getDimensionPixelOffset(R.dimen.book_reader_content_popup_offset_x),
            resources.getDimensionPixelOffset(R.dimen.book_reader_content_popup_offset_y)
        )
    }

    /**
     * The listener is cleared after notifying it, so a second dismiss call does not report
     * onPopupClosed again.
     */
    override fun dismiss() {
        super.dismiss()
        listener?.onPopupClosed()
        listener = null
    }
}

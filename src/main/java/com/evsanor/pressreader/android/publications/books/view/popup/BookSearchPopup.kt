/*
 * A focusable popup that holds a search field and a list of search results for the book reader.
 * Typed text waits 500 ms before it is passed to the Listener. The Listener runs the search and
 * exposes the results as LiveData, which bind observes and pushes into the result adapter. Tapping
 * a result reports the entity and the current result set, then dismisses the popup. bind must be
 * called after construction to attach the listener. dismiss reports the list's scroll offset and
 * then drops the listener, so a dismissed instance reports nothing further until it is bound
 * again.
 */
package com.evsanor.pressreader.android.publications.books.view.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.HandlerHolder
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.adapter.BookSearchResultAdapter
import com.evsanor.pressreader.android.publications.books.model.BookSearchEntity
import com.evsanor.pressreader.android.publications.books.model.BookSearchResult
import com.evsanor.pressreader.android.view.SearchView
import io.flowpub.androidsdk.publication.Publication
import timber.log.Timber

class BookSearchPopup constructor(
    context: Context,
    private val bookReaderLocationCalculator: BookReaderLocationCalculator
) : PopupWindow(context) {

    /**
     * Callbacks passed in through bind; the popup holds them only from bind until dismiss.
     */
    interface Listener {
        fun onBookSearchQueryChanged(query: String)
        fun onBookEntityClicked(bookSearchEntity: BookSearchEntity, searchResult: BookSearchResult)
        fun onPopupClosed(verticalScrollOffset: Int, clearHighlightsByDismiss: Boolean)
        fun getSearchResult(): LiveData<Resource<BookSearchResult>>
    }

    companion object {
        private const val TAG = "BookSearchPopup"
    }

    private val searchView: SearchView
    private var popupListener: Listener? = null

    private val searchHandler = Handler()
    /**
     * Holds the last posted search so the next keystroke can cancel it; it starts as a no-op so
     * the first removeCallbacks has a target.
     */
    private var searchRunnable = Runnable { }

    val recyclerView: RecyclerView

    private val searchShowBackButton = !GlobalConfiguration.isTablet()
    private val searchForceShowBackButton = !GlobalConfiguration.isTablet()

    private val searchViewListener: SearchView.Listener = object : SearchView.Listener {
        override fun onTextChanged(text: String) {
            // Each change cancels the pending query and posts a new one 500 ms later. For example,
            // typing "abc" quickly gives a single call with "abc" 500 ms after the last key.
            searchHandler.removeCallbacks(searchRunnable)
            searchRunnable = Runnable { popupListener?.onBookSearchQueryChanged(text) }
            searchHandler.postDelayed(searchRunnable, 500L)
        }

        override fun onClear() {
            // Clearing only empties the list by swapping in an empty BookSearchResult; no query
            // goes to the listener.
            val searchResultAdapter = recyclerView.adapter as BookSearchResultAdapter
            searchResultAdapter.bookSearchResult =
                BookSearchResult()
            searchResultAdapter.notifyDataSetChanged()
        }

        override fun onFocusCleared() {}
        override fun onSubmit() {}
    }

    /**
     * Passed to onPopupClosed; it is set to false only when a result is tapped, and it is never
     * set back to true on this instance.
     */
    private var clearHighlightsByDismiss = true

    /**
     * Places the popup against the anchor's window instead of below the anchor: top-end on tablets
     * and centered otherwise, shifted by the offset dimensions.
     */
    override fun showAsDropDown(anchor: View) {
        super.showAtLocation(
            anchor,
            if (GlobalConfiguration.isTablet()) Gravity.END or Gravity.TOP else Gravity.CENTER,
            contentView.context.resources.getDimensionPixelOffset(R.dimen.book_reader_search_popup_offset_x),
            contentView.context.resources.getDimensionPixelOffset(R.dimen.book_reader_search_popup_offset_y)
        )
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.book_search_popup, null)
        val screenSize = GlobalConfiguration.getAppUsableScreenSize(context)
        // The width is capped at the usable screen width, while the height takes the dimension
        // unchanged.
        width = context.resources.getDimension(R.dimen.book_reader_search_popup_width).toInt()
            .coerceAtMost(screenSize.x)
        height = context.resources.getDimension(R.dimen.book_reader_search_popup_height).toInt()
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        searchView = contentView.findViewById(R.id.search)
        recyclerView = contentView.findViewById(R.id.recycler_view)
        initView()
    }

    private fun initView() {
        searchView.setHint(R.string.book_reader_search_hint)
        searchView.showBackIcon = searchShowBackButton
        searchView.forceShowBackIcon = searchForceShowBackButton
        searchView.setListener(searchViewListener)
        // The magnifier icon works as a close button for the popup.
        searchView.overrideMagIconClick { dismiss() }
        searchView.requestSearchFocus()

        // set up RV
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        val adapter = BookSearchResultAdapter(bookReaderLocationCalculator)
        adapter.listener = object : BookSearchResultAdapter.Listener {
            override fun onBookSearchEntityClicked(bookSearchEntity: BookSearchEntity) {
                // Marks the dismiss below as coming from a result tap, so onPopupClosed receives
                // false.
                clearHighlightsByDismiss = false
                popupListener?.onBookEntityClicked(
                    bookSearchEntity,
                    (recyclerView.adapter as BookSearchResultAdapter).bookSearchResult
                )
                dismiss()
            }
        }
        recyclerView.adapter = adapter
    }

    fun bind(
        viewLifecycleOwner: LifecycleOwner,
        publication: Publication?,
        initialQuery: String,
        scrollOffset: Int,
        listener: Listener
    ) {
        popupListener = listener
        // A local copy captured by the observer. It is zeroed after the first restore, so later
        // result updates scroll to the top instead.
        var initialScroll = scrollOffset

        // update search result in recyclerview
        listener.getSearchResult().observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loaded -> {
                    val adapter = recyclerView.adapter as BookSearchResultAdapter
                    adapter.bookSearchResult = it.data
                    adapter.publication = publication
                    adapter.notifyDataSetChanged()

                    // restore search recyclerview scroll offset
                    if (initialScroll != 0) {
                        // The restore is posted 300 ms later on the shared handler instead of
                        // being applied right after notifyDataSetChanged.
                        HandlerHolder.getHandler().postDelayed({
                            recyclerView.scrollBy(0, initialScroll)
                            initialScroll = 0
                        }, 300)

                    } else recyclerView.scrollToPosition(0)
                }
                is Resource.Error -> Timber.tag(TAG).e(it.message)
                else -> {}
            }
        }

        // if initial query is not empty, show it in search app bar
        if (!TextUtils.isEmpty(initialQuery)) {
            // Detaches the listener while the text is set, so this change skips the 500 ms delay.
            // The list is emptied and the query is sent at once below.
            searchView.setListener(null)
            searchView.setText(initialQuery)
            searchView.setListener(searchViewListener)
            val adapter = recyclerView.adapter as BookSearchResultAdapter
            adapter.bookSearchResult = BookSearchResult()
            adapter.notifyDataSetChanged()
            popupListener?.onBookSearchQueryChanged(initialQuery)
        }
    }

    /**
     * Reports the list's current vertical offset, which a later bind can restore through
     * scrollOffset, then drops the listener so further dismiss calls report nothing.
     */
    override fun dismiss() {
        super.dismiss()
        popupListener?.onPopupClosed(
            recyclerView.computeVerticalScrollOffset(),
            clearHighlightsByDismiss
        )
        popupListener = null
    }
}

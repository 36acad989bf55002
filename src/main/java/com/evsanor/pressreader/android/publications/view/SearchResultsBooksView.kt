/*
 * Search results tab that shows the found books in a grid sized from its own measured width. bind
 * waits for layout. It then builds a fresh adapter and grid, restores the scroll state kept in the
 * view model and observes the view model's books status and result. Each result replaces the list,
 * with a full-width loading cell appended while more pages exist. The view model is held weakly;
 * detaching saves the scroll state back to it, removes the observers and clears the adapter
 * disposables.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.data
import com.evsanor.pressreader.android.extenstions.doOnLayoutCompat
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * The Books tab of the search results: a grid of the found books that asks the view model for the
 * next page while the last cells are bound, with a loading cell while more can come.
 */
class SearchResultsBooksView(
    activity: NavigationActivity,
    private val openBookHelper: OpenBookHelper,
    private val booksRepository: BooksRepository
) : FrameLayout(SearchResultsInterestsView.applyDarkTheme(activity as Context)) {

    /**
     * Weak, so this view does not keep the view model alive; each use goes through get() and does
     * nothing once the view model is gone.
     */
    private var viewModelReference: WeakReference<SearchViewModel> = WeakReference(null)
    /**
     * Handed to every BooksAdapter this view creates and cleared on detach.
     */
    private val subscription = CompositeDisposable()

    private lateinit var itemsRecycler: RecyclerView
    private lateinit var loadingStatusView: LoadingStatusView

    private val viewStateKey: String
        get() = "booksTab"

    /**
     * Removes the observers added by the latest bind. It runs before each rebind and on detach, so
     * observers from old binds do not pile up.
     */
    private var onClear: (() -> Unit)? = null

    init {
        // The books tab uses the same list-and-status layout as the publications tab.
        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.let { view ->
            itemsRecycler = view.findViewById(R.id.search_results_publications_items_view)
            loadingStatusView = view.findViewById(R.id.search_results_publications_loading_status_view)
        }
        // With clipToPadding off, cells scroll into the top and bottom offsets instead of being
        // cut off at the padding.
        itemsRecycler.clipToPadding = false
    }

    fun setTopOffset(offset: Int) {
        // Only the top padding changes here; the side padding is replaced with the edge value on
        // each bind.
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    /**
     * [showLoadingCell] ends the grid with a loading cell while the search says more books exist.
     */
    fun bind(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel, showLoadingCell: Boolean) {
        // The cell width is derived from width, which is zero before the first layout.
        doOnLayoutCompat {
            bindWhenMeasured(lifecycleOwner, viewModel, showLoadingCell)
        }
    }

    private fun bindWhenMeasured(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel, showLoadingCell: Boolean) {
        // Drops the previous bind's observers before new ones are added.
        onClear?.invoke()
        viewModelReference = WeakReference(viewModel)

        val columns = resources.getInteger(R.integer.publications_column_count)
        val spacing = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
        val edge = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        // Example: width 1080, edge 32, spacing 16 and 3 columns give (1080 - 64 - 32) / 3 = 328
        // px; integer division drops any remainder.
        val cellWidth = (width - edge * 2 - spacing * (columns - 1)) / columns
        // Book cells are 1.5 times as tall as they are wide: 328 px wide becomes 492 px tall.
        val cellSize = Point(cellWidth, (cellWidth * 1.5F).toInt())

        val listener = object : BooksAdapter.BooksListener {
            override fun onBindItem(position: Int, itemCount: Int) {
                // The next page is asked for once the last row is bound.
                if (position >= itemCount - columns) {
                    // With 3 columns and itemCount 10, binding position 7, 8 or 9 calls
                    // loadMoreBooks, once for each such bind.
                    viewModelReference.get()?.loadMoreBooks()
                }
            }

            override fun onBookClicked(book: Book) {
                viewModelReference.get()?.onBookClicked(book, false)
            }
        }
        val adapter = BooksAdapter(cellSize, false, listener, subscription, openBookHelper, booksRepository)
        val layoutManager = GridLayoutManager(context, columns).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The loading cell spans all columns, so it sits on a row of its own; each book
                // takes one column.
                override fun getSpanSize(position: Int): Int =
                    if (adapter.currentList.getOrNull(position) is HubItem.Loader) columns else 1
            }
        }
        itemsRecycler.layoutManager = layoutManager
        // Restores the scroll position saved on detach under this tab's key; the lookup gives null
        // when nothing was saved.
        layoutManager.onRestoreInstanceState(viewModel.savedViewStates[viewStateKey])
        // Decorations from an earlier bind are removed so the spacing is not applied twice.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }
        itemsRecycler.addItemDecoration(VerticalSpacesItemDecoration(spacing))
        // The side edges come from padding rather than from a decoration; top and bottom keep the
        // values set by the offset setters.
        itemsRecycler.setPadding(edge, itemsRecycler.paddingTop, edge, itemsRecycler.paddingBottom)
        itemsRecycler.adapter = adapter

        val statusObserver = Observer<Resource<Boolean>> {
            it.bind(loadingStatusView, resources.getString(R.string.searching))
        }
        val resultObserver = Observer<Resource<List<Book>>> { resource ->
            val books: List<HubItem> = resource.data().orEmpty().map { HubItem.SingleBook(it) }
            // The loading cell is appended only when the caller asks for it, the resource reports
            // a next page and at least one book was found, so an empty result never shows a lone
            // loader.
            adapter.submitList(
                if (showLoadingCell && resource.canLoadNextPage && books.isNotEmpty()) books + HubItem.Loader else books
            )
        }
        viewModel.booksSearchStatus.observe(lifecycleOwner, statusObserver)
        viewModel.booksSearchResult.observe(lifecycleOwner, resultObserver)

        // Captures this bind's two observer instances so that the next bind or a detach removes
        // exactly these.
        onClear = {
            viewModelReference.get()?.booksSearchStatus?.removeObserver(statusObserver)
            viewModelReference.get()?.booksSearchResult?.removeObserver(resultObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The scroll state is saved into the view model before the observers are removed, and the
        // next bind restores it from there.
        itemsRecycler.layoutManager?.onSaveInstanceState()?.let {
            viewModelReference.get()?.savedViewStates?.put(viewStateKey, it)
        }
        onClear?.invoke()
        onClear = null
        // clear disposes the adapter subscriptions but leaves the container usable for a later
        // bind.
        subscription.clear()
    }
}

/*
 * Search results tab that shows the found publications in a grid sized from its own measured
 * width. bind waits for layout. It then builds a fresh adapter and grid, restores the saved scroll
 * state and observes the view model's publication status and result. Each result replaces the
 * list, optionally headed by a sorting row, and sets the adapter's next-page flag. Any vertical
 * scroll is reported to the view model. On detach the scroll state is saved back, the observers
 * are removed and the adapter disposables are cleared.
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
import com.evsanor.pressreader.android.core.data
import com.evsanor.pressreader.android.extenstions.doOnLayoutCompat
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.SearchResultsPublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * The Publications tab of the search results: a grid of the found publications, optionally
 * headed by the sorting row, with a loading cell while more pages can come. The search status is
 * shown on the loading status view.
 */
class SearchResultsPublicationsView(
    activity: NavigationActivity
) : FrameLayout(SearchResultsInterestsView.applyDarkTheme(activity as Context)) {

    /**
     * Weak, so this view does not keep the view model alive; each use goes through get() and does
     * nothing once the view model is gone.
     */
    private var viewModelReference: WeakReference<SearchViewModel> = WeakReference(null)
    /**
     * Passed to every adapter this view creates and cleared on detach.
     */
    private val subscription = CompositeDisposable()

    private lateinit var itemsRecycler: RecyclerView
    private lateinit var loadingStatusView: LoadingStatusView

    private val viewStateKey: String
        get() = "publicationsTab"

    /**
     * Removes the two observers of the latest bind; it runs before each rebind and on detach.
     */
    private var onClear: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.let { view ->
            itemsRecycler = view.findViewById(R.id.search_results_publications_items_view)
            loadingStatusView = view.findViewById(R.id.search_results_publications_loading_status_view)
        }
        // Lets cells scroll into the top and bottom offsets instead of being cut off at the
        // padding.
        itemsRecycler.clipToPadding = false
    }

    fun setTopOffset(offset: Int) {
        // Only the top padding changes here; the side padding is reset to the edge value by each
        // bind.
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    /**
     * [showSorting] puts the publications sorting row above the results.
     */
    fun bind(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel, showSorting: Boolean) {
        // The cell width comes from the view's own width, so binding waits for layout.
        doOnLayoutCompat {
            bindWhenMeasured(lifecycleOwner, viewModel, showSorting)
        }
    }

    private fun bindWhenMeasured(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel, showSorting: Boolean) {
        // Removes the previous bind's observers before new ones are added.
        onClear?.invoke()
        viewModelReference = WeakReference(viewModel)

        val columns = resources.getInteger(R.integer.publications_column_count)
        val spacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val edge = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        // Each cell gets an equal share of the width left after the edges and the gaps; covers
        // keep the catalog's 1.29 height to width ratio.
        val cellWidth = (width - edge * 2 - spacing * (columns - 1)) / columns
        // Example: width 1080, edge 32, spacing 16 and 3 columns give a cell 328 px wide and 423
        // px tall (328 × 1.29 = 423.12, truncated).
        val thumbnailSize = Point(cellWidth, (cellWidth * 1.29F).toInt())

        val adapter = SearchResultsPublicationsAdapter(thumbnailSize, false, subscription, viewModel)
        // Each bind creates a new adapter and layout manager, and the span lookup reads the
        // adapter created in that same bind.
        val layoutManager = GridLayoutManager(context, columns).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The sorting row and the loading cell take the whole row.
                override fun getSpanSize(position: Int): Int =
                    if (adapter.getItemViewType(position) == HubItemView.Publication.Type) 1 else columns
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
        // The side edges come from padding; top and bottom keep the values set by the offset
        // setters.
        itemsRecycler.setPadding(edge, itemsRecycler.paddingTop, edge, itemsRecycler.paddingBottom)
        itemsRecycler.adapter = adapter
        // Only vertical movement counts: a scroll with dy equal to 0 posts nothing.
        itemsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0) {
                    // postValue delivers false to observers later on the main thread, not during
                    // this callback.
                    viewModelReference.get()?.onResultsScrolled?.postValue(false)
                }
            }
        })

        val statusObserver = Observer<Resource<Boolean>> {
            it.bind(loadingStatusView, resources.getString(R.string.searching))
        }
        val resultObserver = Observer<Resource<PublicationsSearchResult>> { resource ->
            val newspapers = resource.data()?.newspapers?.data().orEmpty()
            val items = newspapers.map { HubItemView.Publication(HubItem.Newspaper(it, true)) }
            adapter.hasNextPage = resource.canLoadNextPage
            // The sorting row is added only above a non-empty result, so an empty search shows
            // neither a sorting row nor any cells.
            adapter.submitList(if (showSorting && items.isNotEmpty()) listOf(HubItemView.Sorting()) + items else items)
        }
        // Both observers follow lifecycleOwner and are also removed through onClear.
        viewModel.publicationsSearchStatus.observe(lifecycleOwner, statusObserver)
        viewModel.publicationsSearchResult.observe(lifecycleOwner, resultObserver)

        onClear = {
            viewModelReference.get()?.publicationsSearchStatus?.removeObserver(statusObserver)
            viewModelReference.get()?.publicationsSearchResult?.removeObserver(resultObserver)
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

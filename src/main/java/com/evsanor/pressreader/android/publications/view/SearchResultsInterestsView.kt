/*
 * Shows interest search results in a grid inside a dark-themed FrameLayout and connects them to a
 * SearchViewModel. bind() waits for layout, then uses the measured width to build the cell binder,
 * adapter, grid manager, spacing and scroll paging. It then starts observing the view model's
 * status and result LiveData. The view model and lifecycle owner are held only through weak
 * references. On detach, the grid's scroll state is saved into the view model and the observers
 * are removed through the onClear closure that binding stored.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.doOnLayoutCompat
import com.evsanor.pressreader.android.extenstions.getCellsUntilEnd
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.SearchResultsInterestsAdapter
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration
import java.lang.ref.WeakReference

class SearchResultsInterestsView(
        activity: NavigationActivity
) : FrameLayout(applyDarkTheme(activity as Context)) {

    /**
     * Weak so this view does not keep the view model or owner alive; every use goes through get()
     * and does nothing once they are gone.
     */
    private var viewModelReference: WeakReference<SearchViewModel> = WeakReference(null)
    private var lifeCycleOwnerReference: WeakReference<LifecycleOwner> = WeakReference(null)

    private lateinit var itemsRecycler: RecyclerView
    private lateinit var loadingStatusView: LoadingStatusView
    private var viewAdapter: SearchResultsInterestsAdapter? = null

    private val viewStateKey: String
        get() = "interestsTab"

    /**
     * Set by bindWhenMeasured to remove its observers; run and reset to null on detach.
     */
    var onClear: (() -> Unit)? = null

    init {
        // Inflates through the day/night theme wrapper so the inflated children resolve that
        // theme's attributes.
        val contextThemeWrapper = applyDarkTheme(context)

        LayoutInflater.from(contextThemeWrapper).inflate(R.layout.search_results_interests_view, this)?.let { view ->
            loadingStatusView = view.findViewById(R.id.search_results_interests_loading_status_view)
            itemsRecycler = view.findViewById(R.id.search_results_interests_items_view)
        }

        clipToPadding = false
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel) {
        // Deferred until layout because the cell width computed below depends on this view's
        // measured width.
        doOnLayoutCompat {
            bindWhenMeasured(lifecycleOwner, viewModel)
        }
    }

    private fun bindWhenMeasured(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel) {
        viewModelReference = WeakReference(viewModel)
        lifeCycleOwnerReference = WeakReference(lifecycleOwner)

        val listener = object : SearchResultsInterestCellBinder.Listener {
            override fun onInterestClicked(interest: Interest) {
                viewModelReference.get()?.onInterestClicked(interest)
                // Each interest click reports to the analytics tracker with false, alongside the
                // view model call.
                ServiceLocator.getInstance().analyticsTracker.PR_Search_Interest_Click(false)
            }

            override fun loadImage(url: String, width: Int, callback: (bitmap: Bitmap) -> Unit) {
                // Decodes to the requested width at original height. The callback runs only on
                // success, so a failed load leaves the cell unchanged. onLoadCleared is empty
                // because the bitmap has already been handed to the cell.
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .into(object : CustomTarget<Bitmap>(width, Target.SIZE_ORIGINAL) {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                callback(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
            }
        }

        val cellBinder = SearchResultsInterestCellBinder().apply {
            this.listener = listener
        }

        val columns = context.resources.getInteger(R.integer.interest_grid_column_count)
        val padding = context.resources.getDimension(R.dimen.search_result_interests_padding).toInt()
        val adapter = SearchResultsInterestsAdapter(cellBinder, hasCellMargin = false).apply {
            // For example, width 1000, padding 16 and 3 columns give (1000 - 16 * 4) / 3 = 312.
            // maxOf keeps the adapter's own cellWidth when the computed value is smaller, as with
            // a zero width.
            cellWidth = maxOf(cellWidth, (width - padding * (1 + columns)) / columns)
        }
        viewAdapter = adapter

        val viewManager = GridLayoutManager(context, columns)
        viewManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Every item takes one span, so each row holds exactly columns cells.
                        return 1
                    }
                }

        val decoration = VerticalSpacesItemDecoration(padding)
        itemsRecycler.layoutManager = viewManager
        // Restores the scroll position that onDetachedFromWindow saved under the same key.
        viewManager.onRestoreInstanceState(viewModelReference.get()?.savedViewStates?.get(viewStateKey))
        // Drops the decoration added by an earlier bind so that spacing does not stack on repeated
        // binds.
        if (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }
        itemsRecycler.addItemDecoration(decoration)
        itemsRecycler.setPadding(padding, padding, 0, 0)
        itemsRecycler.adapter = viewAdapter
        itemsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any vertical movement reports false through onResultsScrolled.
                if (dy != 0) {
                    viewModelReference.get()?.onResultsScrolled?.postValue(false)
                }

                val cellsUntilEnd = recyclerView.getCellsUntilEnd()
                // A negative count skips paging for this scroll event.
                if (cellsUntilEnd < 0) {
                    return
                }

                // Paging fires on every scroll event within 20 cells of the end. With 15 cells
                // left, for example, each further scroll calls loadMoreInterests again.
                if (cellsUntilEnd < 20) {
                    viewModelReference.get()?.loadMoreInterests()
                }
            }
        })

        val interestsSearchStatusObserver = Observer<Resource<Boolean>> {
            it.bind(loadingStatusView, context.resources.getString(R.string.searching))
        }

        val interestsSearchResultObserver = Observer<Resource<List<Interest>>> {
            // A result without data empties the grid by showing an empty list.
            viewAdapter?.showInterests(it.data() ?: emptyList())
        }

        viewModel.interestsSearchStatus.observe(lifecycleOwner, interestsSearchStatusObserver)
        viewModel.interestsSearchResult.observe(lifecycleOwner, interestsSearchResultObserver)

        // Captures the exact observer instances, because removeObserver needs the same objects
        // that were registered.
        onClear = {
            viewModelReference.get()?.interestsSearchStatus?.removeObserver(interestsSearchStatusObserver)
            viewModelReference.get()?.interestsSearchResult?.removeObserver(interestsSearchResultObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Saved into the view model before the observers are removed, so the next bind can restore
        // the scroll position.
        itemsRecycler.layoutManager?.onSaveInstanceState()?.let { viewModelReference.get()?.savedViewStates?.put(viewStateKey, it) }
        onClear?.invoke()
        onClear = null
    }

    companion object {
        /**
         * Wraps a context in the base day/night theme. It is used for the superclass context and
         * again for inflation in init.
         */
        fun applyDarkTheme(context: Context): ContextThemeWrapper =
                ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
    }
}

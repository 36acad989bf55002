/*
 * Shows publication items in one RecyclerView that can switch between a grid, a vertical list and
 * a horizontal carousel. setMode swaps the layout manager and spacing decoration, then rebuilds
 * the current adapter from the old one as a grid or list adapter. bind waits until the view has
 * been laid out, because the first adapter sizes its cover images from the measured width; later
 * binds only submit a new list. Scrolling close to the end asks the Listener for more items, and
 * detaching clears the disposables shared with the adapters.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.extenstions.doOnLayoutCompat
import com.evsanor.pressreader.android.extenstions.getCellsUntilEnd
import com.evsanor.pressreader.android.localstore.ViewMode
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationListAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.view.decoration.HorizontalSpacesItemDecoration
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class PublicationsListView : FrameLayout {

    private val verticalItemSpacing = resources.getDimensionPixelOffset(
        R.dimen.publications_publication_vertical_cell_spacing
    )

    /**
     * Used as the gap between grid cells, as the vertical gap in list mode, as the carousel gap
     * and in the grid right padding.
     */
    private val horizontalItemSpacing = resources.getDimensionPixelOffset(
        R.dimen.publications_publication_cell_spacing
    )

    @Inject
    lateinit var openBookHelper: OpenBookHelper

    lateinit var itemsRecycler: RecyclerView
    /**
     * Handed to each grid adapter built in bindWhenMeasured and cleared on detach, which disposes
     * whatever the adapters added to it.
     */
    private val subscription = CompositeDisposable()
    /**
     * Read only when bindWhenMeasured builds a new adapter, so changing it later does not reach an
     * adapter that already exists.
     */
    var haveIssues = false
    private var listener: Listener? = null
    /**
     * Kept so that an adapter built after setMode can be converted to the mode chosen last.
     */
    private var viewMode: ViewMode = ViewMode.Grid

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Injection runs before inflation so openBookHelper is set before any adapter can be
        // built.
        PublicationsControllerComponent.component.inject(this)

        LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)?.let { view ->
            itemsRecycler = view.findViewById(R.id.publications_detailed_items_view)
            // At this point the recycler has no adapter, so reloadAdapter does nothing and only
            // the layout manager and decoration are installed.
            setMode(ViewMode.Grid)
            addOnScrollListener()
        }
    }

    private fun addOnScrollListener() {
        // Both callbacks go to handleScroll, so the end check runs on every scroll step and on
        // every change of scroll state.
        itemsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                handleScroll(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                handleScroll(recyclerView)
            }
        })
    }

    fun setMode(mode: ViewMode) {
        // All decorations are removed first so that switching modes again and again does not stack
        // spacing left by earlier modes.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }
        when (mode) {
            ViewMode.Grid -> {
                val columnCount = columnCount()
                itemsRecycler.layoutManager = GridLayoutManager(
                    context,
                    columnCount
                ).apply {
                    orientation = GridLayoutManager.VERTICAL
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            val viewType = itemsRecycler
                                .adapter
                                ?.getItemViewType(position)
                            // Loading and co-branding cells span the whole row
                            val isLoader = viewType == HubItemView.Loader.Type
                            val isCoBranding = viewType == HubItemView.CoBranding.Type
                            // columnCount is captured when setMode runs; with 3 columns such a
                            // cell returns 3. A null view type, as when there is no adapter, falls
                            // through to 1 like a normal cover.
                            return if (isLoader || isCoBranding) {
                                columnCount
                            } else {
                                1
                            }
                        }
                    }
                }
                itemsRecycler.addItemDecoration(VerticalSpacesItemDecoration(verticalItemSpacing))
                val inset = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                // Only the right inset is reduced by one cell spacing: with an inset of 16 and a
                // spacing of 8, the padding is 16 on the left and 8 on the right.
                itemsRecycler.setPadding(inset, itemsRecycler.paddingTop, inset - horizontalItemSpacing, itemsRecycler.paddingBottom)
            }
            ViewMode.List -> {
                // List and carousel modes set no padding, so side insets from an earlier Grid call
                // stay in place.
                itemsRecycler.layoutManager = LinearLayoutManager(context)
                itemsRecycler.addItemDecoration(VerticalSpacesItemDecoration(horizontalItemSpacing))
            }
            ViewMode.Carousel -> {
                itemsRecycler.layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    false
                )
                itemsRecycler.addItemDecoration(HorizontalSpacesItemDecoration(spaceSize = horizontalItemSpacing))
            }
            else -> {}
        }
        viewMode = mode
        reloadAdapter(mode)
    }

    private fun reloadAdapter(mode: ViewMode) {
        // Only an existing PublicationAdapter is rebuilt; with no adapter yet nothing happens and
        // bindWhenMeasured creates one later. Grid maps to the grid adapter, and both List and
        // Carousel map to the list adapter, each built from the old one.
        val oldAdapter = itemsRecycler.adapter as? PublicationAdapter
        oldAdapter?.let {
            val adapter = when (mode) {
                ViewMode.Grid -> {
                    PublicationGridAdapter(it)
                }
                else -> {
                    PublicationListAdapter(it)
                }
            }
            itemsRecycler.adapter = adapter
        }
    }

    fun bind(newspapers: List<HubItemView<*>>, baseUrl: String, mode: NewspaperFilter.Mode) {
        // Dropping the adapter for an empty list makes the next measured bind build a fresh one
        // with this baseUrl and mode and the current haveIssues.
        if (newspapers.isEmpty()) {
            itemsRecycler.adapter = null
        }
        // Deferred until layout because the image size of the first adapter depends on
        // measuredWidth.
        doOnLayoutCompat {
            bindWhenMeasured(newspapers, baseUrl, mode)
        }
    }

    private fun bindWhenMeasured(newspapers: List<HubItemView<*>>, baseUrl: String, mode: NewspaperFilter.Mode) {
        val adapter = itemsRecycler.adapter as? PublicationAdapter
        if (adapter == null) {
            val columnCount = columnCount()
            // Example: measuredWidth 1000, paddings 16 and 8, spacing 8, 3 columns gives
            // 1000-16-8-24 = 952, so imageWidth 317 and imageHeight (317*1.29) = 408.
            val width = measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight - horizontalItemSpacing * columnCount
            val imageWidth = width / columnCount
            val imageHeight = (imageWidth * 1.29f).toInt()
            itemsRecycler.adapter = PublicationGridAdapter(
                baseUrl = baseUrl,
                pageSize = Point(imageWidth, imageHeight),
                isLinearLayout = false,
                subscription = subscription,
                mode = mode,
                openBookHelper = openBookHelper
            ).apply {
                haveIssues = this@PublicationsListView.haveIssues
            }.apply {
                submitList(newspapers)
            }
            // The first adapter is always built for grid; in List or Carousel mode it is rebuilt
            // right away as a list adapter.
            if (viewMode != ViewMode.Grid) {
                reloadAdapter(viewMode)
            }
        } else {
            // An existing adapter is kept, so baseUrl and mode passed here are ignored and only
            // the items change.
            adapter.submitList(newspapers)
        }
    }

    /**
     * Read from resources, so the count can differ between configurations.
     */
    private fun columnCount() = resources.getInteger(R.integer.publications_column_count)

    /**
     * Changes only the top padding; the side insets set by Grid mode are kept.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }

    private fun handleScroll(recyclerView: RecyclerView) {
        val cellsUntilEnd = recyclerView.getCellsUntilEnd()

        // A negative result from getCellsUntilEnd is ignored.
        if (cellsUntilEnd < 0) return

        // Fires on every scroll callback while fewer than 5 cells remain, so the listener can be
        // called many times in a row and has to tolerate repeats.
        if (cellsUntilEnd < 5) {
            listener?.onRecyclerViewAtTheEnd(this)
        }
    }

    interface Listener {
        fun onRecyclerViewAtTheEnd(view: PublicationsListView)
    }
}

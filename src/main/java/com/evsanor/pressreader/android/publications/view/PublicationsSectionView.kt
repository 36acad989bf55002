/*
 * Hosts a RecyclerView of publication cells, laid out either as one horizontal row or as a
 * vertical grid depending on isLinear, which subclasses override along with layoutId,
 * gridSpanCount and gridEdgePadding. The constructor sets up the layout manager, spacing
 * decoration and scroll listener once. bind then builds a PublicationGridAdapter sized from
 * itemWidth, itemHeight and adjustItemSize and restores a saved scroll state, while update only
 * resubmits a list to that adapter. Scroll events feed handleScroll, which notifies the
 * ScrollListener near the end, and clear disposes the RxJava subscriptions shared with the
 * adapters.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.extenstions.getCellsUntilEnd
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.view.decoration.HorizontalSpacesItemDecoration
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration
import io.reactivex.disposables.CompositeDisposable
import android.widget.FrameLayout

open class PublicationsSectionView : FrameLayout {

    /**
     * Called from handleScroll on every scroll event or scroll state change while getCellsUntilEnd
     * returns 0 to 4, so an implementation can be invoked many times for the same end position.
     */
    interface ScrollListener {
        fun onRecyclerViewAtTheEnd(view: PublicationsSectionView)
    }

    lateinit var itemsRecycler: RecyclerView

    var haveIssues = false
    var isLinkedService: Boolean = false
    protected val subscription = CompositeDisposable()
    /**
     * The JvmName renames the generated setter so it does not clash on the JVM with the explicit
     * setScrollListener below, which has the same signature.
     */
    @set:JvmName("assignScrollListener")
    var scrollListener: ScrollListener? = null

    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    /**
     * Read inside the constructor, so overrides of this and of layoutId, gridSpanCount and
     * gridEdgePadding run before a subclass's own property initializers and must not depend on
     * them.
     */
    protected open val isLinear: Boolean
        get() = true

    var idObject: Any? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val contentView = LayoutInflater.from(context).inflate(layoutId, this)
        contentView?.run {
            itemsRecycler = findViewById(R.id.publications_carousel_items_view)

            if (isLinear) {
                itemsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(HorizontalSpacesItemDecoration(itemSpacing()))
            } else {
                itemsRecycler.layoutManager = GridLayoutManager(context, gridSpanCount)
                itemsRecycler.addItemDecoration(VerticalSpacesItemDecoration(itemSpacing()))
                val padding = gridEdgePadding
                val spacing = contentView.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
                // The right padding is the edge padding minus one cell spacing, so with 16px edge
                // padding and 4px spacing the grid gets 16px on the left and 12px on the right.
                itemsRecycler.setPadding(padding, itemsRecycler.paddingTop, padding - spacing, itemsRecycler.paddingBottom)
            }

            itemsRecycler.isNestedScrollingEnabled = false

            addOnScrollListener()
        }
    }

    protected open val layoutId: Int get() = R.layout.publications_carousel_view

    protected open val gridSpanCount: Int get() = 2

    protected open val gridEdgePadding: Int get() = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

    open fun itemSpacing(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    }

    open fun itemHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
    }

    open fun itemWidth(): Int {
        val autoAdjust = context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)
        var cellWidth = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        if (autoAdjust && GlobalConfiguration.isTablet()) {
            val screenWidth = GlobalConfiguration.getRealScreenWidth(context)
            val fixedSize = context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)

            // Slightly grow or shrink the cell when the leftover row space is nearly a full cell or almost none
            val cellWithSpacingPx = itemSpacing() + cellWidth
            // Example: usable width 1115px and cells of 150px plus 10px spacing give 1115 % 160 =
            // 155, above 0.95 × 160 = 152, so the cell grows to 157px; usable width 1120px leaves
            // 0, below 32, so it shrinks to 135px; any rest from 32 to 152 keeps 150px.
            val restInRow = ((screenWidth - fixedSize) % cellWithSpacingPx).toDouble()
            val cellWithSpacing = cellWithSpacingPx.toDouble()
            val scale: Double
            if (restInRow > 0.95 * cellWithSpacing) scale = 1.05
            else if (restInRow < 0.2 * cellWithSpacing) scale = 0.90
            else return cellWidth
            cellWidth = (cellWidth * scale).toInt()
        }
        return cellWidth
    }

    protected open fun adjustItemSize(width: Int, height: Int): Point {
        if (GlobalConfiguration.isTablet()) {
            return Point(width, height)
        }

        val screenSize = GlobalConfiguration.getRealScreenSize(context)
        // On phones the width is capped at half the shorter screen side minus four spacings, and
        // the height is scaled to keep the aspect ratio: on a 1080px-wide screen with 10px spacing
        // a 600x800 cell becomes 520x693, while a 300px-wide cell stays unchanged.
        val newWidth = minOf(width, (minOf(screenSize.x, screenSize.y) - 4 * itemSpacing()) / 2)
        val newHeight = newWidth * height / width
        return Point(newWidth, newHeight)
    }

    private fun addOnScrollListener() {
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

    fun bind(newspapers: List<HubItemView<*>>, baseUrl: String, state: Parcelable?) {
        bind(newspapers, baseUrl, state, NewspaperFilter.Mode.All)
    }

    open fun bind(newspapers: List<HubItemView<*>>, baseUrl: String, state: Parcelable?, mode: NewspaperFilter.Mode) {
        // The list is submitted before the adapter is attached, and the saved state is restored
        // only afterwards, so the layout manager already has an adapter when it applies the
        // restored position.
        val adapter = createAdapter(baseUrl, adjustItemSize(itemWidth(), itemHeight()), mode)
        adapter.submitList(newspapers)
        itemsRecycler.adapter = adapter
        onAdapterReady(adapter)
        itemsRecycler.layoutManager?.onRestoreInstanceState(state)
    }

    fun update(newspapers: List<HubItemView<*>>) {
        // Only valid after bind has set an adapter; before that the adapter is null and the cast
        // throws.
        val adapter = itemsRecycler.adapter as PublicationGridAdapter
        adapter.submitList(newspapers)
    }

    fun getRecyclerState(): Parcelable? {
        return itemsRecycler.layoutManager?.onSaveInstanceState()
    }

    protected open fun onAdapterReady(adapter: PublicationGridAdapter) {

    }

    protected open fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): PublicationGridAdapter {
        val adapter = PublicationGridAdapter(baseUrl, pageSize, isLinear, subscription, mode)
        // The flags are copied at creation time, so changing haveIssues or isLinkedService later
        // only affects adapters built by a later bind.
        adapter.haveIssues = haveIssues
        adapter.isLinkedService = isLinkedService
        return adapter
    }

    open fun clear() {
        // CompositeDisposable.clear disposes the current subscriptions but keeps the container
        // usable, so the view can be bound again afterwards.
        subscription.clear()
    }

    private fun handleScroll(recyclerView: RecyclerView) {
        recyclerView.getCellsUntilEnd().let {
            if (it < 0) {
                return
            } else if (it < 5) {
                scrollListener?.onRecyclerViewAtTheEnd(this)
            }
        }
    }

}

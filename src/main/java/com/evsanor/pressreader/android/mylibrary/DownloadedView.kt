/*
 * Displays downloaded issues and books in a RecyclerView, with a progress bar and an empty-state
 * placeholder. Construction inflates the layout and sets up a grid whose column count comes from a
 * resource. bind first picks the layout manager for the view mode and computes padding and a
 * per-column width. It then installs a new DownloadsAdapter, passes the sizes to the model and
 * subscribes to the model's items. Loading and Loaded emissions switch the visibility of the
 * progress bar, placeholder and list, and Loaded data is pushed into the adapter. The adapter
 * builds list rows or thumbnails by mode and binds each one to a view model the model creates for
 * that item.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.localstore.ViewMode
import com.evsanor.pressreader.android.mylibrary.vm.DownloadedViewViewModel
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.utils.extensions.doubleLet
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class DownloadedView : FrameLayout {

    /**
     * Read from a resource in init; used for the initial grid, for Grid mode and as the divisor of
     * the per-column width in bind.
     */
    private var columns:Int = 0

    private var downloadsRecyclerView: RecyclerView? = null
    private var downloadsPlaceholder: View? = null
    private var progressBar: ProgressBar? = null
    /**
     * Kept so each new subscription can dispose the previous one when bind runs again.
     */
    private var updatedDisposable: Disposable? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    init {
        // Because init is open, a subclass override runs here in its place during construction.
        init(context, null)
    }

    protected open fun init(context: Context, inflater: ViewGroup?) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        val value = TypedValue()
        // With resolveRefs true the integer resource is resolved, and its value is taken from
        // TypedValue.data.
        resources.getValue(R.integer.download_expanded_view_cols, value, true)
        columns = value.data
        Log.d("DeviceInfo", "Columns = $columns")
        // Starting manager; bind may replace it through setMode.
        val layoutManager = GridLayoutManager(context, columns)
        downloadsPlaceholder = findViewById(R.id.downloads_placeholder)
        downloadsRecyclerView = findViewById<RecyclerView?>(R.id.downloads_recycler_view)?.apply {
            this.layoutManager = layoutManager
            addItemDecoration(VerticalSpacesItemDecoration(resources.getDimension(R.dimen.keyline_1).toInt()))
        }
        progressBar = findViewById(R.id.progress_bar)
    }

    /**
     * Only Grid and List replace the layout manager; any other mode keeps whatever manager is
     * already set.
     */
    private fun setMode(viewMode: ViewMode) {
        downloadsRecyclerView?.run {
            when (viewMode) {
                ViewMode.Grid -> {
                    layoutManager = GridLayoutManager(context, columns)
                }
                ViewMode.List -> {
                    // In e-ink mode the list becomes a grid using the download_list_view_columns
                    // count; otherwise it is a single-column linear list.
                    layoutManager = if (!ServiceLocator.getInstance().userSettings.isEinkMode) {
                        LinearLayoutManager(context)
                    } else {
                        val einkCols = resources
                            .getInteger(R.integer.download_list_view_columns)
                        GridLayoutManager(context, einkCols)
                    }
                }
                else -> {}
            }
        }
    }

    open fun bind(model: DownloadedViewViewModel, mode: ViewMode, subscription: CompositeDisposable) {

        setMode(mode)

        val isEInk = ServiceLocator.getInstance().userSettings.isEinkMode
        val point = GlobalConfiguration.getAppUsableScreenSize(context)
        val screenWidth: Int = point.x
        val screenHeight: Int = point.y
        val isTabletBig = GlobalConfiguration.isTabletBig()
        // Big tablets get 40 horizontally unless in e-ink mode and 12 vertically; all other cases
        // use 20 for both, converted through getDimensionSize.
        val horizontalPadding = GlobalConfiguration.getDimensionSize(if (isTabletBig && !isEInk) 40 else 20)
        val verticalPadding = GlobalConfiguration.getDimensionSize(if (isTabletBig) 12 else 20)
        // Only List mode gets end padding; bottom padding is always zero.
        val endPadding = if (mode == ViewMode.List) horizontalPadding else 0

        downloadsRecyclerView?.run {
            setPadding(horizontalPadding, verticalPadding, endPadding, 0)
            // Lets items scroll through the padded area instead of being clipped at it.
            clipToPadding = false

            //based on thumbnail columns data etc, figure out what the justified width or height might be
            //available usable width
            val usableWidth = ((screenWidth - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columns).toInt()
            val justifiedWidth = usableWidth - resources.getDimension(R.dimen.keyline_1).toInt() - horizontalPadding

            // Each bind creates a fresh adapter; its init reports the mode to the model before
            // initModel runs.
            val adapter = DownloadsAdapter(model = model, mode = mode, subscription = subscription).apply {
                setHasStableIds(true)
            }
            this.adapter = adapter

            // Grid binds later size each thumbnail from model.pageSize().
            model.initModel(justifiedWidth, screenWidth, screenHeight)

            // Subscribing after the adapter is attached ensures Loaded data has an adapter to
            // receive it.
            subscribeToUpdates(model)
        }
    }

    private fun subscribeToUpdates(model: DownloadedViewViewModel) {
        // Prevents a repeated bind from leaving two streams updating the same views.
        updatedDisposable?.dispose()
        updatedDisposable = model.items
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                when (resource) {
                    is Resource.Loaded -> {
                        // Null data counts as empty, so the placeholder is shown.
                        showDownloadedItems(resource.data() ?: emptyList())
                        progressBar?.toGone()
                    }
                    is Resource.Loading -> {
                        // While loading, both the list and the placeholder are hidden; other
                        // resource states leave visibility unchanged.
                        progressBar?.toVisible()
                        downloadsPlaceholder?.toGone()
                        downloadsRecyclerView?.toGone()
                    }
                    else -> {}
                }
            }
    }

    private fun showDownloadedItems(newspaperIssueDescriptions: List<NewspaperIssueDescription>) {
        if (newspaperIssueDescriptions.isEmpty()) {
            downloadsPlaceholder?.visibility = View.VISIBLE
            downloadsRecyclerView?.visibility = View.GONE
        } else {
            (downloadsRecyclerView?.adapter as? DownloadsAdapter)
                .run { this?.setItems(newspaperIssueDescriptions) }
            downloadsPlaceholder?.visibility = View.GONE
            downloadsRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Adapts NewspaperIssueDescription items to thumbnail or list-row views for one fixed view
     * mode.
     */
    class DownloadsAdapter(
        private val model: DownloadedViewViewModel?,
        private val mode: ViewMode,
        @field:SuppressWarnings("FieldCanBeLocal") private val subscription: CompositeDisposable
    ) : RecyclerView.Adapter<DownloadsAdapter.ItemViewHolder>() {
        private var items: List<NewspaperIssueDescription>? = null

        init {
            model?.onViewModeChanged(mode)
        }

        fun setItems(data: List<NewspaperIssueDescription>) {
            items = data
            // Full refresh; the stable ids from getItemId let RecyclerView match holders to items
            // across refreshes.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // List mode gets row views, and every other mode gets thumbnail views.
            val view: ThumbnailView =
                if (mode == ViewMode.List) MyLibraryListItemView(parent.context, null).apply {
                    isUsingSelectionFrame = true
                }
                else MyLibraryThumbnailView(parent.context, null).apply {
                    isUsingSelectionFrame = true
                }
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            if (mode == ViewMode.Grid) {
                // Fixed sizing is applied only in Grid mode; applySize ignores a zero width or
                // height.
                model?.run { holder.applySize(model.pageSize()) }
            }
            doubleLet(model, items) { model, items ->
                    val item = items[position]
                    // Books show the author instead of a date.
                    val withoutDate = item is MyLibraryBookItem
                    holder.thumbnailView.showDate = !withoutDate
                    holder.thumbnailView.showAuthor = withoutDate
                    // These flags are set on every bind because recycled holders may carry
                    // settings from an earlier item.
                    holder.thumbnailView.fakeThumbnailBackground = R.drawable.books_placeholder
                    holder.thumbnailView.fakeThumbnailName = true
                    holder.thumbnailView.fakeThumbnailAuthor = true
                    holder.thumbnailView.thumbnailFitXy = true

                    holder.thumbnailView.bind(model.buildThumbnailViewVM(item, subscription))
                } ?: run {
                // Taken when doubleLet yields null, so the cell shows a placeholder instead of
                // item data.
                holder.thumbnailView.bindPlaceholder()
            }
        }

        override fun onViewRecycled(holder: ItemViewHolder) {
            super.onViewRecycled(holder)
            // Clears the reused view so it shows nothing from the previous item.
            holder.thumbnailView.clear()
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun getItemId(position: Int): Long {
            val item = items?.get(position)
            // MyLibraryItem entries hash their issueId, other items hash their cid, and a missing
            // item or id gives 0.
            return if (item == null || item is MyLibraryItem) {
                ((item as? MyLibraryItem)?.issueId?.hashCode() ?: 0).toLong()
            } else {
                (item?.cid?.hashCode() ?: 0).toLong()
            }
        }

        class ItemViewHolder(val thumbnailView: ThumbnailView) : RecyclerView.ViewHolder(thumbnailView) {
            /**
             * Null when the item view has no child with the thumbnail id; applySize then does
             * nothing.
             */
            val thumbnail = thumbnailView.findViewById<View>(R.id.thumbnail)
            fun applySize(size: Point) {
                if (size.x == 0 || size.y == 0) return
                thumbnail?.run {
                    layoutParams.run {
                        if (width != size.x || height != size.y) {
                            width = size.x
                            height = size.y
                        }
                        // Assigning layoutParams back makes the view pick up the new width and
                        // height.
                        thumbnail.layoutParams = this
                    }
                }
            }
        }
    }
}

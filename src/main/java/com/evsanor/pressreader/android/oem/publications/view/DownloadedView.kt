/*
 * Shows downloaded library items as a horizontal strip of thumbnails, or a placeholder when the
 * list is empty. Construction inflates the layout and sizes the list from a height saved in user
 * settings. bind computes a thumbnail width from the screen, passes it to the view model and
 * subscribes to its item list on the main thread. Each delivery fills the nested adapter and
 * reports back how many thumbnails fit on screen. Subscriptions are kept in one container that is
 * cleared when the view is detached.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.view.decoration.HorizontalSpacesItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

open class DownloadedView : FrameLayout {

    /**
     * Holds the item-list subscription and is also handed to the adapter, which passes it to
     * buildThumbnailViewVM for every row it binds.
     */
    protected val subscription = CompositeDisposable()
    /**
     * Vertical space added to the stored thumbnail height: the top padding plus the thumbnail
     * control panel height. It is set in init and reused in bind.
     */
    private var extra = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context) : this(context, null)

    /**
     * This runs from the superclass constructor chain, so an override runs before the overriding
     * subclass's own property initializers.
     */
    protected open fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view, this)
        val llManager = LinearLayoutManager(context)
        llManager.orientation = RecyclerView.HORIZONTAL

        val isTablet = GlobalConfiguration.isTablet()
        val spaceBetweenThumbnailsPx =
            GlobalConfiguration.getDimensionSize(if (isTablet) 20 else 16)
        val vPaddingPx =
            GlobalConfiguration.getDimensionSize(if (isTablet) 8 else 0)
        val hPaddingPx =
            resources.getDimension(R.dimen.main_side_padding).toInt()
        val recycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        recycler.layoutManager = llManager
        // The bottom padding is zero, and clipToPadding false lets the first and last thumbnails
        // scroll into the side padding.
        recycler.setPadding(hPaddingPx, vPaddingPx, hPaddingPx, 0)
        recycler.clipToPadding = false
        recycler.addItemDecoration(HorizontalSpacesItemDecoration(spaceBetweenThumbnailsPx))

        // Example: top padding 8, panel 60 and a stored height of 400 give a list height of 468.
        extra = vPaddingPx + ThumbnailView.calculateControlPanelHeight(this.context, false)

        val lastHeight = ServiceLocator.getInstance().userSettings.publicationsLastCaclulatedHeight
        // A stored height of zero is treated as unknown, and the height from the inflated layout
        // is kept.
        if (lastHeight != 0) {
            recycler.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, extra + lastHeight)
        }
    }

    /**
     * This relies on init having set extra. Thumbnail width is the real screen width times a float
     * coefficient read from a resource, so 1080 px with a coefficient of 0.3 gives 324.
     */
    open fun bind(model: OemDownloadedViewViewModel) {
        val realScreenSize = GlobalConfiguration.getRealScreenSize(context)
        val coefficient = TypedValue()
        resources.getValue(R.integer.bookmark_thumbnail_width_coefficient, coefficient, true)
        val thumbnailWidth = (realScreenSize.x * coefficient.float).toInt()

        val recycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        // The adapter is attached before any data arrives, so it shows four placeholder thumbnails
        // until setItems is called.
        val adapter = DownloadsAdapter(model, subscription)
        adapter.setHasStableIds(true)
        recycler.adapter = adapter

        model.initModel(thumbnailWidth, realScreenSize.x, realScreenSize.y)
            .observeOn(AndroidSchedulers.mainThread())
            .also {
                subscription.add(it.subscribe { items ->
                    val noData = items.isEmpty()

                    // An empty list shows the placeholder and hides the list, and a non-empty list
                    // does the reverse.
                    findViewById<View>(R.id.downloads_placeholder).visibility = getVisibilityInt(noData)
                    recycler.visibility = getVisibilityInt(!noData)

                    if (!noData) {
                        adapter.setItems(items)
                        // The stored height is read again instead of reusing the value from init,
                        // so a value stored after construction also takes effect.
                        val lastHeight =
                            ServiceLocator.getInstance().userSettings.publicationsLastCaclulatedHeight
                        if (lastHeight != 0) {
                            val layoutParams = recycler.layoutParams
                            layoutParams.height = extra + lastHeight
                            recycler.layoutParams = layoutParams
                        }
                        // Posted so the count is taken after the new items are laid out.
                        // NO_POSITION means nothing is visible yet, and then nothing is sent. For
                        // example, first 2 and last 5 send 4.
                        recycler.post {
                            val manager = recycler.layoutManager as LinearLayoutManager
                            val firstVisible = manager.findFirstVisibleItemPosition()
                            val lastVisible = manager.findLastVisibleItemPosition()
                            if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return@post

                            val visibleItems = lastVisible - firstVisible + 1
                            model.visibleItems.onNext(visibleItems)
                        }
                    }
                })
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes every subscription but leaves the container usable for a later bind.
        subscription.clear()
    }

    private fun getVisibilityInt(value: Boolean): Int {
        return if (value) View.VISIBLE else View.GONE
    }


    /**
     * The model is nullable. When it or the item list is null, rows are bound as placeholders.
     */
    class DownloadsAdapter(private val model: OemDownloadedViewViewModel?, private val subscription: CompositeDisposable) : RecyclerView.Adapter<DownloadsAdapter.ItemViewHolder>() {

        private var items: List<MyLibraryItem>? = null

        fun setItems(data: List<MyLibraryItem>) {
            items = data
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = MyLibraryThumbnailView(parent.context, null)
            return ItemViewHolder(view).also {
                it.applySize(model?.pageSize())
            }
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.applySize(model?.pageSize())
            // doubleLet runs the block only when both values are non-null, and bind returns Unit,
            // so the placeholder branch runs only when the model or items are missing.
            doubleLet(model, items) { model, items ->
                holder.thumbnailView.bind(model.buildThumbnailViewVM(items[position], subscription))
            }
                ?: holder.thumbnailView.bindPlaceholder()
        }

        override fun onViewRecycled(holder: ItemViewHolder) {
            super.onViewRecycled(holder)
            // Clears the thumbnail before the holder is reused for another position.
            holder.thumbnailView.clear()
        }

        override fun getItemCount(): Int {
            // placeholder thumbnails are shown until the items are loaded
            return items?.size ?: 4
        }

        override fun getItemId(position: Int): Long {
            return items?.get(position)?.issueId.hashCode().toLong()
        }

        private fun <T1, T2, R> doubleLet(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? {
            return if (p1 != null && p2 != null) block(p1, p2) else null
        }


        class ItemViewHolder(view: ThumbnailView) : RecyclerView.ViewHolder(view) {
            val thumbnailView = view
            val thumbnail: View? = view.findViewById(R.id.thumbnail)

            /**
             * This is called on create and on every bind, so reused holders take the model's
             * current page size. A null or zero-sized size, or a layout without the thumbnail
             * child, leaves the size unchanged. Layout is requested only when the width or height
             * actually differs.
             */
            fun applySize(size: Point?) {
                if (size == null || size.x == 0 || size.y == 0) return

                val params = thumbnail?.layoutParams ?: return
                with(params) {
                    if (width != size.x || height != size.y) {
                        width = size.x
                        height = size.y
                        itemView.requestLayout()
                    }
                }
            }
        }
    }
}

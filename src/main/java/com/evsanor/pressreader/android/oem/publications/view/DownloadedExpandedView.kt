/*
 * Shows downloaded items in a grid whose column count comes from an integer resource. init
 * inflates the layout and sets up the grid, and bind then pads the list and works out each
 * thumbnail's width. It passes that width to the model and, on the main thread, shows either the
 * items or a placeholder.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel
import com.evsanor.pressreader.android.view.decoration.VerticalSpacesItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers

class DownloadedExpandedView(context: Context, attrs: AttributeSet?) : DownloadedView(context, attrs) {
    /**
     * Set by init and used as the divisor in bind, so init must run first.
     */
    private var columns = 0

    override fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)
        val numberValue = TypedValue()
        resources.getValue(R.integer.download_expanded_view_cols, numberValue, true)
        // With refs resolved, data holds the integer resource's raw value.
        columns = numberValue.data
        val manager = GridLayoutManager(context, columns)

        with(findViewById<RecyclerView>(R.id.downloads_recycler_view)) {
            layoutManager = manager
            addItemDecoration(VerticalSpacesItemDecoration(resources.getDimension(R.dimen.keyline_1).toInt()))
        }
    }

    override fun bind(model: OemDownloadedViewViewModel) {
        val pxSize = GlobalConfiguration.getRealScreenSize(context)
        val isTablet = GlobalConfiguration.isTablet()
        val horizontalPadding = GlobalConfiguration.getDimensionSize(if (isTablet) 40 else 20)
        val verticalPadding = GlobalConfiguration.getDimensionSize(if (isTablet) 12 else 20)

        val adapter = DownloadsAdapter(model, subscription)
        adapter.setHasStableIds(true)

        findViewById<RecyclerView>(R.id.downloads_recycler_view).let { rv ->
            rv.setPadding(horizontalPadding, verticalPadding, 0, 0)
            rv.clipToPadding = false
            rv.adapter = adapter
        }

        // Width per column, less one keyline and the full left padding; e.g. (1080 - 80) / 2 - 16
        // - 20 = 464.
        val thumbnailPxWidth = ((pxSize.x - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columns).toInt() -
                resources.getDimension(R.dimen.keyline_1).toInt() -
                horizontalPadding

        // Each bind adds a new subscription and adapter; on an empty result the adapter keeps its
        // old items but the list is hidden.
        subscription.add(model.initModel(thumbnailPxWidth, pxSize.x, pxSize.y)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items ->
                    if (items.isEmpty()) {
                        findViewById<View>(R.id.downloads_placeholder).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility = View.GONE
                    } else {
                        adapter.setItems(items)
                        findViewById<View>(R.id.downloads_placeholder).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility = View.VISIBLE
                    }
                })
    }
}

/*
 * Shows a horizontal carousel of publications on the home screen. It builds on
 * PublicationsSectionView and supplies the layout, item spacing and cell size through overridden
 * hooks. Cell size comes from dimension resources chosen by the app's smart-edition mode and, for
 * height, by isSingleTitle. bind always passes filter mode All to the base and, when
 * isEmptyViewEnabled is set, swaps the list for an empty-state panel if there are no items.
 * Calendar and choose-publications taps go to the one Listener given through setListener.
 */
package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.home.adapter.PublicationHomeAdapter
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class PublicationsHomeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : PublicationsSectionView(context, attrs) {

    private var listener: Listener? = null
        /**
         * The setter gets a different JVM name so it does not clash with the explicit
         * setListener(Listener?) method below, which would otherwise have the same JVM signature.
         */
        @JvmName("setListenerValue") set(value) {
            field = value
        }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    protected override val layoutId: Int get() {
        return R.layout.publications_home_carousel_view
    }

    public override fun itemSpacing(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
    }

    /**
     * In smart-edition mode the height depends on isSingleTitle: true picks the single-title
     * height and false picks the multipub height. Outside that mode the featured-cell height is
     * used whatever the flag is.
     */
    public override fun itemHeight(): Int {
        val resId = if (ServiceLocator.getInstance().appConfiguration.appMode.isSmartEdition) getRes(
            R.dimen.publications_home_cell_height_singletitle,
            R.dimen.publications_home_cell_height_multipub
        ) else R.dimen.publications_featured_cell_height
        return context.resources.getDimensionPixelOffset(resId)
    }

    public override fun itemWidth(): Int {
        // Unlike the height, the width ignores isSingleTitle: smart-edition mode always uses the
        // multipub width.
        val resId = if (ServiceLocator.getInstance().appConfiguration.appMode.isSmartEdition) R.dimen.publications_home_cell_width_multipub else R.dimen.publications_featured_cell_width
        return context.resources.getDimensionPixelOffset(resId)
    }

    /**
     * Returns the width and height exactly as given, so cells keep the sizes read from the
     * dimension resources.
     */
    protected override fun adjustItemSize(itemWidth: Int, itemHeight: Int): Point {
        return Point(itemWidth, itemHeight)
    }

    private fun getRes(singleTitleRes: Int, multiPubRes: Int): Int {
        return if (!isSingleTitle) multiPubRes else singleTitleRes
    }

    var isSingleTitle: Boolean = false
        set(value) {
            field = value
        }
        get

    var isEmptyViewEnabled: Boolean = false
        set(value) {
            field = value
        }
        get

    public override fun bind(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        state: Parcelable?,
        mode: NewspaperFilter.Mode
    ) {
        // The mode argument is ignored; the base class always receives Mode.All.
        super.bind(newspapers, baseUrl, state, NewspaperFilter.Mode.All)
        val emptyMode = newspapers.isEmpty()

        if (isEmptyViewEnabled) {
            // For example, with the flag on and an empty list, the recycler is GONE and the empty
            // panel is VISIBLE. With one or more items it is the reverse. With the flag off,
            // neither view's visibility is touched here.
            itemsRecycler.visibility = if (!emptyMode) VISIBLE else GONE
            findViewById<View>(R.id.publications_carousel_empty_view).visibility =
                if (!emptyMode) GONE else VISIBLE
            // The button gets its click handler only when the list is empty. Rebinding replaces
            // the earlier handler, because a View holds a single OnClickListener.
            if (emptyMode) {
                findViewById<View>(R.id.publications_carousel_empty_btn_choose_publications).setOnClickListener { v ->
                    listener?.onChoosePublicationsPressed(v)
                }
            }
        }
    }

    protected override fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.Mode
    ): PublicationGridAdapter {
        // isSingleTitle is read here when the adapter is built, so changing it later does not
        // affect an adapter that already exists.
        val adapter =
            PublicationHomeAdapter(baseUrl, pageSize, subscription, isSingleTitle, mode)
        adapter.haveIssues = true
        // The view's listener is looked up when the tap happens, so a listener set after the
        // adapter was created still receives calendar presses.
        adapter.listener = object : PublicationHomeAdapter.Listener {
            override fun onCalendarPressed(view: View) {
                listener?.onCalendarPressed(view)
            }
        }
        return adapter
    }

    interface Listener {
        fun onCalendarPressed(view: View)
        fun onChoosePublicationsPressed(view: View)
    }
}

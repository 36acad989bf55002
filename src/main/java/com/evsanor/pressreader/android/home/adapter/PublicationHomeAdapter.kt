/*
 * Adapts the publication grid for the home screen by building featured view models for newspaper
 * cells and adding a "more" cell for Calendar items. createView and onBindViewHolder both check
 * for the Calendar case. createView chooses MoreView by view type, and onBindViewHolder dims that
 * cell when offline and sends its taps to the listener. Every other type falls through to
 * PublicationGridAdapter.
 */
package com.evsanor.pressreader.android.home.adapter

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.home.thumbnail.view.MoreView
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.thumbnail.vm.FeaturedPublicationNewspaperVM
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

class PublicationHomeAdapter(baseUrl: String, pageSize: Point,
                             subscription: CompositeDisposable,
                             private val isSingleTitle: Boolean,
                             mode: NewspaperFilter.Mode) :
        PublicationGridAdapter(baseUrl, pageSize, true, subscription, mode) {

    /**
     * Read when the tap happens, so it can be set after binding; while null, taps on the calendar
     * cell do nothing.
     */
    var listener: Listener? = null

    override fun createPublicationVM(newspaper: Newspaper): FeaturedPublicationNewspaperVM {
        // The cast expects each Newspaper here to be a NewspaperIssueDescription; any other
        // subtype throws ClassCastException.
        return FeaturedPublicationNewspaperVM(newspaper as NewspaperIssueDescription, subscription,
                baseUrl, pageSize.x, pageSize.y, haveIssues, isSingleTitle)
    }

    override fun createView(parent: ViewGroup, viewType: Int): View {
        // 17 is the "more" cell type
        if (viewType == HubItemView.Calendar.Type) {
            val moreView = MoreView(parent.context, null)
            // Sizes the inner thumbnail to the same pageSize width and height given to each
            // publication view model.
            moreView.findViewById<View>(R.id.thumbnail).apply {
                layoutParams.width = pageSize.x
                layoutParams.height = pageSize.y
            }
            return moreView
        } else {
            return super.createView(parent, viewType)
        }
    }

    override fun createPublicationView(parent: ViewGroup): ThumbnailView {
        val view = super.createPublicationView(parent)
        // Taken from a boolean resource, so it can differ by resource qualifier without code
        // changes.
        view.showControlPanel = view.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
        // Elevation goes on the thumbnail frame only, not on the whole cell view.
        view.findViewById<View>(R.id.thumbnail_frame).elevation = GlobalConfiguration.getDimensionSize(4).toFloat()

        return view
    }

    override fun onBindViewHolder(holder: PublicationAdapter.ItemViewHolder, position: Int) {
        if (getItem(position) is HubItemView.Calendar) {
            val available = NetworkConnectionManager.isNetworkAvailable()
            // Connectivity is read only at bind time: an item bound offline stays at 0.5 alpha
            // until it is bound again.
            holder.itemView.alpha = if (available) 1f else 0.5f
            holder.itemView.setOnClickListener { listener?.onCalendarPressed(it) }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    interface Listener {
        fun onCalendarPressed(view: View)
    }
}

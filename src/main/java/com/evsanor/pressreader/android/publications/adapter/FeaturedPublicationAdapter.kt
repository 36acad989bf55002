/*
 * Sets up the publication grid adapter for featured titles, with a linear layout and the Featured
 * filter mode fixed. Each thumbnail gets a featured view model, and its control panel visibility
 * comes from a boolean resource, so the panel can differ between resource configurations. Base
 * URL, page size, subscription and haveIssues come from the base class.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.thumbnail.vm.FeaturedPublicationNewspaperVM
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

open class FeaturedPublicationAdapter(
        baseUrl: String,
        pageSize: Point,
        subscription: CompositeDisposable) : PublicationGridAdapter(
        baseUrl,
        pageSize,
        isLinearLayout = true,
        subscription = subscription,
        mode = NewspaperFilter.Mode.Featured) {

    /**
     * Every newspaper passed here must be a NewspaperIssueDescription, or the cast throws
     * ClassCastException; the page size is passed as its separate x and y values.
     */
    override fun createPublicationVM(newspaper: Newspaper) =
            FeaturedPublicationNewspaperVM(newspaper as NewspaperIssueDescription, subscription, baseUrl, pageSize.x, pageSize.y, haveIssues)

    /**
     * Keeps the base class's thumbnail view and only sets showControlPanel on it.
     */
    override fun createPublicationView(parent: ViewGroup): ThumbnailView =
            super.createPublicationView(parent).also { v ->
                v.showControlPanel = v.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
            }
}

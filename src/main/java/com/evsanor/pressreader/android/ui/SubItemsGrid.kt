/*
 * Shows a section of sub-item publications inside the new-order fragment, as a grid or a list,
 * with column count and edge padding tied to the fragment's tablet mode and the device's size and
 * orientation. Its adapter builds thumbnail view models whose clicks do not open the publication
 * but select that newspaper in the order screen.
 */
package com.evsanor.pressreader.android.ui

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.order.SupplementsShortName
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

/**
 * The nullable context is asserted non-null, so passing null throws before the section view is
 * built.
 */
internal class SubItemsGrid(
    private val isGrid: Boolean,
    private val fragment: NewOrderFragment,
    private val showTitle: Boolean,
    context: Context?
) : PublicationsSectionView(context!!) {

    override val isLinear: Boolean
        get() = !isGrid

    override val gridSpanCount: Int get() {
        // Small tablets in portrait and any tablet in landscape keep two columns
        val isTwoColumnTablet = (!GlobalConfiguration.isTabletBig()
                && fragment.useTabletMode
                && GlobalConfiguration.isPortrait(fragment.requireContext())) ||
                (fragment.useTabletMode && !GlobalConfiguration.isPortrait(fragment.requireContext()))
        // Without tablet mode the grid always has two columns, so one column appears only in
        // tablet mode on a big tablet in portrait.
        return if (!fragment.useTabletMode || isTwoColumnTablet) 2 else 1
    }

    override val gridEdgePadding: Int get() {
        // Tablet mode removes the edge padding; otherwise the parent's default applies.
        return if (fragment.useTabletMode) 0 else super.gridEdgePadding
    }

    override fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.Mode
    ): PublicationGridAdapter {
        val adapter: PublicationGridAdapter = object : PublicationGridAdapter(
            baseUrl,
            pageSize,
            isLinear,
            subscription,
            mode,
            null,
            null
        ) {
            override fun createPublicationVM(newspaper: Newspaper): PublicationNewspaperVM {
                return object : PublicationNewspaperVM(
                    SupplementsShortName(newspaper),
                    subscription,
                    baseUrl,
                    pageSize.x,
                    pageSize.y,
                    haveIssues,
                    false,
                    isLinkedService,
                    mode
                ) {
                    /**
                     * A click hides the credit view, sends OnSetNewspaper with this newspaper to
                     * the view model, and scrolls the main view to the top so the new selection is
                     * seen.
                     */
                    override fun handleClick(
                        context: Context,
                        view: View,
                        allowDirectOpen: Boolean
                    ) {
                        fragment.isCreditVisible = false
                        fragment.setViewModelAction(NewOrderContract.Action.OnSetNewspaper(newspaper))
                        fragment.scrollMainScrollViewToTop()
                    }
                }
            }

            override fun createPublicationView(parent: ViewGroup): ThumbnailView {
                val pv = super.createPublicationView(parent)
                // With titles hidden, each thumbnail is flagged to show a date where the title
                // would be.
                if (!showTitle) pv.replaceTitleWithDate = true
                return pv
            }
        }
        // createPublicationVM reads the adapter's own haveIssues and isLinkedService, so these
        // values are copied from the section onto the adapter.
        adapter.haveIssues = haveIssues
        adapter.isLinkedService = isLinkedService
        return adapter
    }

    /**
     * Cell size comes from fixed dimension resources and does not change with the span count.
     */
    override fun itemWidth(): Int {
        return resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
    }

    override fun itemHeight(): Int {
        return resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
    }

}

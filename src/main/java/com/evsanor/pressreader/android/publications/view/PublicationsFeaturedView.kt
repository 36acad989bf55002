/*
 * Sets the cell size and adapter for a section of featured publications. When hotSpotContent is
 * true, it uses the regular publication cell width and height instead of the featured ones. On
 * tablets it can also enlarge the featured cell height. The adapter is a
 * FeaturedPublicationAdapter that takes this view's haveIssues value.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.FeaturedPublicationAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter
import kotlin.math.max

class PublicationsFeaturedView(context: Context, attrs: AttributeSet?, private val hotSpotContent: Boolean = false) :
    PublicationsSectionView(context, attrs) {

    override fun itemSpacing(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
    }

    /**
     * The hot-spot check comes first, so hot-spot content never gets the tablet enlargement. For
     * example, with a 1200 px smaller screen side, 40% is 480. A featured dimension of 400 then
     * becomes 480, while a dimension of 520 stays 520. The enlargement applies only when the
     * resource flag and isTablet() are both true.
     */
    override fun itemHeight(): Int {
        val adjustForTablet = context.resources.getBoolean(R.bool.publication_large_featured_section_for_tablets)
        var itemHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
        if (hotSpotContent) {
            itemHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        } else if (adjustForTablet && GlobalConfiguration.isTablet()) {
            //make the cell at least 40% of the smaller screen side
            val height = (GlobalConfiguration.getRealScreenMinSize(context) * 0.4).toInt()
            itemHeight = max(itemHeight, height)
        }
        return itemHeight
    }

    override fun itemWidth(): Int {
        return if(hotSpotContent)
            context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        else
            context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)
    }

    /**
     * Returns the width and height exactly as received, so this section keeps the sizes from
     * itemWidth and itemHeight.
     */
    override fun adjustItemSize(itemWidth: Int, itemHeight: Int): Point {
        return Point(itemWidth, itemHeight)
    }

    /**
     * The mode argument is not used; the featured adapter is built only from the URL, page size
     * and subscription.
     */
    override fun createAdapter(
            baseUrl: String,
            pageSize: Point,
            mode: NewspaperFilter.Mode
    ): PublicationGridAdapter = FeaturedPublicationAdapter(baseUrl, pageSize, subscription).apply {
        // The label is needed because inside apply, this is the adapter. Without it, haveIssues
        // would refer to the adapter's own property, and the value would never be copied.
        this.haveIssues = this@PublicationsFeaturedView.haveIssues
    }


}

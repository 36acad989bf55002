/*
 * Shows a bundle's publications in a recycler that fills its parent, with sizes and side padding
 * taken from OEM dimension resources. Its adapter hides each publication's control panel and makes
 * tapping a publication do nothing.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class BundlePaymentOptionsPublicationsView : PublicationsSectionView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Changes the layout params already on itemsRecycler in place, so the super constructor
        // must have given it some.
        itemsRecycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        val padding = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding)
        // Only left and right padding are replaced; top and bottom keep the values the recycler
        // already has.
        itemsRecycler.setPadding(padding, itemsRecycler.paddingTop, padding, itemsRecycler.paddingBottom)
    }

    override fun itemSpacing() = GlobalConfiguration.getDimensionSize(12)
    override fun itemHeight() = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)
    override fun itemWidth() = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)

    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): PublicationGridAdapter {
        return object : PublicationGridAdapter(baseUrl, pageSize, true, subscription, mode) {
            override fun createPublicationView(parent: ViewGroup) =
                super.createPublicationView(parent).also { it.showControlPanel = false }

            /**
             * The no-op listener is set after super's bind, so it replaces any click listener that
             * bind put on the item view; items of other types keep whatever super bound.
             */
            override fun onBindViewHolder(holder: PublicationAdapter.ItemViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (getItem(position) is HubItemView.Publication) {
                    // Publications in the bundle list swallow clicks
                    holder.itemView.setOnClickListener {  }
                }
            }
        }
    }
}

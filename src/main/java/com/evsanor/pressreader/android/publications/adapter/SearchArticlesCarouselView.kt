/*
 * Publications section used inside the search carousel; it differs from PublicationsSectionView
 * only in its layout and in building a CarouselPublicationGridAdapter.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.graphics.Point
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class SearchArticlesCarouselView(
    context: Context
) : PublicationsSectionView(context, null) {

    override val layoutId: Int get() = R.layout.publications_viewpager2_nested_carousel_view

    /**
     * The adapter receives this section's isLinear and subscription, so tile view models share the
     * section's subscription.
     */
    override fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.Mode
    ) = CarouselPublicationGridAdapter(baseUrl, pageSize, mode, isLinear, subscription)
}

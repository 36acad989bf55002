/*
 * Supplies the search carousel's publication grid with carousel-specific tile view models; the
 * remaining adapter behaviour comes from PublicationGridAdapter.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import io.reactivex.disposables.CompositeDisposable

class CarouselPublicationGridAdapter(
    baseUrl: String,
    pageSize: Point,
    mode: NewspaperFilter.Mode,
    isLinear: Boolean,
    subscription: CompositeDisposable
) : PublicationGridAdapter(baseUrl, pageSize, isLinear, subscription, mode) {

    /**
     * Each newspaper gets a CarouselPublicationVM built from the adapter's base URL, mode,
     * subscription, page width and height, and its haveIssues and isLinkedService flags.
     */
    override fun createPublicationVM(newspaper: Newspaper): PublicationNewspaperVM {
        return CarouselPublicationVM(newspaper, baseUrl, mode, subscription, pageSize.x, pageSize.y, haveIssues, isLinkedService)
    }
}

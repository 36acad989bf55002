/*
 * Wraps a publication tile for the search carousel. It keeps PublicationNewspaperVM's behaviour
 * and adds one analytics event when a tile is clicked.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import io.reactivex.disposables.CompositeDisposable

/**
 * The arguments are forwarded in the parent constructor's order, with a fixed false between
 * haveIssues and isLinkedService.
 */
class CarouselPublicationVM(
    newsPaper: Newspaper,
    baseUrl: String,
    mode: NewspaperFilter.Mode,
    subscription: CompositeDisposable,
    pageWidth: Int,
    pageHeight: Int,
    haveIssues: Boolean,
    isLinkedService: Boolean
) : PublicationNewspaperVM(
    newsPaper,
    subscription,
    baseUrl,
    pageWidth,
    pageHeight,
    haveIssues,
    false,
    isLinkedService,
    mode
) {

    /**
     * The parent's click handling runs first, then the search publication click is reported with
     * true, whatever allowDirectOpen was.
     */
    override fun handleClick(context: Context, view: View, allowDirectOpen: Boolean) {
        super.handleClick(context, view, allowDirectOpen)
        ServiceLocator.getInstance().analyticsTracker.PR_Search_Publication_Click(true)
    }
}

/*
 * Adds nested-context click behaviour to publication thumbnails on a details screen. When isNested
 * is true, a click opens a new order through the navigation controller in the dialog router for
 * the context. It passes the newspaper's cid and issue date, the details view model's preferred
 * service name (null when there is none) and the edition mode flag. Otherwise the click falls
 * through to the inherited catalog thumbnail handling.
 */
package com.evsanor.pressreader.android.publications.thumbnail.vm

import android.content.Context
import android.view.View

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel

import io.reactivex.disposables.CompositeDisposable

class PublicationDetailsNewspaperVM(
    private val isNested: Boolean,
    private val viewModel: PublicationDetailsViewModel,
    private val newspaperFull: Newspaper,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int,
    isIssue: Boolean = false,
    isAskingForAutoDownload: Boolean = false,
    private val editionMode: Boolean = false
) : PublicationNewspaperVM(
    newspaper = newspaperFull,
    subscription = subscription,
    baseUrl = baseUrl,
    pageWidth = pageWidth,
    pageHeight = pageHeight,
    isIssue = isIssue,
    isAskingForAutoDownload = isAskingForAutoDownload
) {

    override fun handleClick(context: Context, view: View, allowDirectOpen: Boolean) {
        if (isNested) {
            // The view and allowDirectOpen arguments are not used on this path.
            ServiceLocator.getInstance().navigationController.openNewOrder(
                routerFragment = NavigationController.getDialogRouter(context),
                cid = newspaperFull.cid,
                serviceName = viewModel.preferredService?.name,
                date = newspaperFull.issueDate,
                editionMode = editionMode
            )
        } else {
            super.handleClick(context, view, allowDirectOpen)
        }
    }
}

/*
 * Gives a thumbnail view model for order items. It passes the issue, subscriptions, base URL and
 * page size to ThumbnailViewVM unchanged and always uses NewspaperFilter.Mode.All, whatever the
 * caller wants.
 */
package com.evsanor.pressreader.android.oem.publications.thumbnail.vm

import android.content.Context
import android.view.View
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM
import io.reactivex.disposables.CompositeDisposable

class OrderThumbnailViewVM(
    newspaper: NewspaperIssueDescription,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int
) : ThumbnailViewVM(newspaper, subscription, baseUrl, pageWidth, pageHeight, NewspaperFilter.Mode.All) {

    // Order thumbnails ignore clicks
    override fun handleClick(context: Context, view: View, allowDirectOpen: Boolean) {}

}

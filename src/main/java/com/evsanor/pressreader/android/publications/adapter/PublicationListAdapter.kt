/*
 * Row-style variant of PublicationAdapter. It always passes false for isLinearLayout and builds
 * PublicationListItemView rows backed by ListViewVM models instead of the base thumbnails.
 * Publication items are bound here, and every other item type falls through to the base binding.
 * The copy constructor rebuilds this adapter from any PublicationAdapter's settings, including
 * booksRepository.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.ViewGroup

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.vm.ListViewVM

import io.reactivex.disposables.CompositeDisposable

class PublicationListAdapter(
    baseUrl: String,
    pageSize: Point,
    subscription: CompositeDisposable,
    mode: NewspaperFilter.Mode,
    openBookHelper: OpenBookHelper?,
    booksRepository: BooksRepository?
): PublicationAdapter(baseUrl, pageSize, false, subscription, mode, openBookHelper, booksRepository) {

    constructor(adapter: PublicationAdapter): this(
        adapter.baseUrl,
        adapter.pageSize,
        adapter.subscription,
        adapter.mode,
        adapter.openBookHelper,
        adapter.booksRepository
    )

    /**
     * Only the first entry of a Publication group is shown in the row; the cast assumes the
     * holder's view came from createPublicationView.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        if (item is HubItemView.Publication) {
            (holder.itemView as PublicationListItemView).bind(createPublicationVM(item.firstItem().newspaper))
        } else {
            // Non-publication items keep the base adapter's binding.
            super.onBindViewHolder(holder, position)
        }
    }

    override fun createPublicationView(parent: ViewGroup): ThumbnailView {
        return PublicationListItemView(parent.context, null)
    }

    /**
     * The cast throws ClassCastException if the newspaper is not a NewspaperIssueDescription.
     * Width and height are both 80 run through GlobalConfiguration.getDimensionSize, and
     * haveIssues and isLinkedService are read from the base adapter's current state.
     */
    override fun createPublicationVM(newspaper: Newspaper): ListViewVM {
        return ListViewVM(
                newspaper as NewspaperIssueDescription,
                subscription,
                baseUrl,
                GlobalConfiguration.getDimensionSize(80),
                GlobalConfiguration.getDimensionSize(80),
                haveIssues,
                isLinkedService
            )
    }
}

/*
 * Extends the publication list for a publication details screen by adding auto-download and
 * service-selection header cells, which are inflated from layouts and bound through the details
 * view model and a lifecycle owner. Newspaper cells get a details-specific view model carrying the
 * nesting and edition flags, and the base URL is read from the view model at construction. Every
 * other item type falls through to the base adapter.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.extenstions.getLayoutInflater
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationDetailsNewspaperVM
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * No book helper or repository is passed up, so book view models built by the base adapter get
 * null for both.
 */
open class PublicationDetailsGridAdapter(
    pageSize: Point,
    isLinearLayout: Boolean,
    subscription: CompositeDisposable,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationDetailsViewModel,
    private val isNested: Boolean,
    mode: NewspaperFilter.Mode,
    private val replaceTitleWithDate : Boolean,
    private val editionMode: Boolean
) : PublicationAdapter(viewModel.baseUrl, pageSize, isLinearLayout, subscription, mode) {

    /**
     * Every holder is a PublicationDetailsItemViewHolder, which is why the casts in binding and
     * recycling cannot fail.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return PublicationDetailsItemViewHolder(createView(parent, viewType))
    }

    /**
     * Header types are handled here first, since the base createView throws for types it does not
     * know.
     */
    override fun createView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            HubItemView.AutoDownloadHeader.Type -> parent.getLayoutInflater().inflate(R.layout.publication_details_autodownload, parent, false)
            HubItemView.ServiceSelectionHeader.Type -> parent.getLayoutInflater().inflate(R.layout.publication_details_service_selection, parent, false)
            else -> super.createView(parent, viewType)
        }
    }

    override fun createPublicationView(parent: ViewGroup): ThumbnailView {
        val view = super.createPublicationView(parent)
        // Set once at creation, so it holds for the view across every later rebind.
        view.replaceTitleWithDate = this.replaceTitleWithDate
        return view
    }


    public override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // Header rows bind through the holder with the view model and lifecycle owner; all other
        // rows use the base binding.
        if (item is HubItemView.ServiceSelectionHeader) {
            (holder as PublicationDetailsItemViewHolder).bindServiceSelectionWhenAvailable(viewModel, lifecycleOwner)
        } else if (item is HubItemView.AutoDownloadHeader) {
            (holder as PublicationDetailsItemViewHolder).bindAutoDownload(viewModel, lifecycleOwner)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Runs for every holder, headers included: the base thumbnail clear first, then the holder's
     * own recycle step with the same view model and lifecycle owner.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        (holder as PublicationDetailsItemViewHolder).onViewRecycled(viewModel, lifecycleOwner)
    }

    /**
     * Replaces the base view model so newspaper cells get the details variant, built from this
     * adapter's nesting and edition flags and the current haveIssues and isLinkedService values.
     */
    override fun createPublicationVM(newspaper: Newspaper): PublicationNewspaperVM {
        return PublicationDetailsNewspaperVM(
            isNested, viewModel, newspaper,
            subscription,
            baseUrl,
            pageSize.x,
            pageSize.y,
            haveIssues,
            isLinkedService,
            editionMode = editionMode
        )
    }
}

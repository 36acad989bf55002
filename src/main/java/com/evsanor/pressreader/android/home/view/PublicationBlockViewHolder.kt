/*
 * Holds a PublicationsHomeView and keeps its scroll state across recycling. onRecycled saves the
 * view's recycler state. The next bind restores that state only if the block data has the same
 * hash as the data bound last time; otherwise the saved state is cleared.
 */
package com.evsanor.pressreader.android.home.view

import android.os.Parcelable

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PublicationBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

internal class PublicationBlockViewHolder(itemView: PublicationsHomeView)
    : FlowItemViewHolder<PublicationBlock>(itemView) {

    var state: Parcelable? = null
    private var dataHash: Int = 0

    val homeView: PublicationsHomeView
        get() = itemView as PublicationsHomeView

    override fun bind(
        service: Service,
        model: PublicationBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        (itemView as PublicationsHomeView).apply {
            val data = model.data
            isSingleTitle = data.isSingleTitle
            idObject = data.filter
            val hashcode = data.hashCode()

            // Example: after binding data whose hash is 42 and then being recycled, a rebind with
            // hash 42 restores the saved state, while a rebind with hash 7 clears it and binds
            // with none.
            val stateToApply = if (dataHash == hashcode) state
            else {
                state = null
                null
            }
            // A missing thumbnail URL is passed as an empty base URL.
            bind(
                data.data.toHubItemViewPublications(),
                baseUrl = data.thumbnailUrl ?: "",
                state = stateToApply,
                NewspaperFilter.Mode.All
            )

            // This is recorded after the comparison above, so it always describes the data bound
            // last.
            dataHash = hashcode
        }
    }

    override fun clean() {

    }

    fun onRecycled() {
        state = homeView.getRecyclerState()
    }

}

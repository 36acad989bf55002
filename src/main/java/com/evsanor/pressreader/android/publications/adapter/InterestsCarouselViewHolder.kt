/*
 * Binds the interests carousel row in the search results list. On bind it observes the view
 * model's interests search result with the parent adapter's lifecycle owner and restores the inner
 * list's scroll position. Each loaded result is forwarded to the interests adapter. clean removes
 * the observer, so a recycled row stops receiving updates.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import ep.odyssey.PdfDocumentController

class InterestsCarouselViewHolder(
    view: View,
    private val adapter: SearchResultsArticlesAdapter,
    private val recyclerView: RecyclerView,
    private val interestsAdapter: SearchResultsInterestsAdapter,
) : FlowItemViewHolder<SearchResultsArticlesView.InterestsCarouselFlowBlock>(view), Observer<Resource<List<Interest>>> {
    override fun bind(
        service: Service,
        model: SearchResultsArticlesView.InterestsCarouselFlowBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode,
    ) {
        val viewModel = adapter.viewModelReference.get()
        val lifecycleOwner = adapter.lifecycleOwnerReference.get()

        // Both references may return null; in that case the holder just shows what the interests
        // adapter already has.
        if (viewModel != null && lifecycleOwner != null) {
            viewModel.interestsSearchResult.observe(lifecycleOwner, this)
        }

        val parcelable = recyclerView.layoutManager
        if (parcelable != null) {
            // The state key depends on the show-all flag, for example "interestsCarouselfalse", so
            // the preview and full views scroll independently.
            val savedStateParcelable = viewModel?.savedViewStates?.get(
                "interestsCarousel" + adapter.isShowingAllResults
            )
            parcelable.onRestoreInstanceState(savedStateParcelable)
        }
    }

    override fun clean() {
        adapter.viewModelReference.get()?.interestsSearchResult?.removeObserver(this)
    }

    override fun onChanged(result: Resource<List<Interest>>) {
        if (result is Resource.Loaded) {
            // A loaded result with null data is shown as an empty list instead of being skipped,
            // which clears the carousel.
            interestsAdapter.showInterests(result.data() ?: emptyList())
        }
    }
}

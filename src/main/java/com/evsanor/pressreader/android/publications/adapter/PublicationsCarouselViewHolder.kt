/*
 * Binds the publications carousel row in the search results list. It observes the view model's
 * publications search result. On each loaded result it maps the newspapers to publication hub
 * views and either updates the carousel's current grid adapter or rebuilds the carousel. The
 * rebuild happens when the base URL differs from the one the grid was built with, and it restores
 * the saved scroll state at that point.
 */
package com.evsanor.pressreader.android.publications.adapter

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import ep.odyssey.PdfDocumentController

class PublicationsCarouselViewHolder(
    private val carousel: SearchArticlesCarouselView,
    private val adapter: SearchResultsArticlesAdapter,
) : FlowItemViewHolder<SearchResultsArticlesView.PublicationsCarouselFlowBlock>(carousel),
    Observer<Resource<PublicationsSearchResult>> {
    override fun bind(
        service: Service,
        model: SearchResultsArticlesView.PublicationsCarouselFlowBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode,
    ) {
        val viewModel = adapter.viewModelReference.get()
        val lifecycleOwner = adapter.lifecycleOwnerReference.get()

        // Only the subscription happens here; the carousel's content arrives later through
        // onChanged.
        if (viewModel != null && lifecycleOwner != null) {
            viewModel.publicationsSearchResult.observe(lifecycleOwner, this)
        }
    }

    override fun clean() {
        adapter.viewModelReference.get()?.publicationsSearchResult?.removeObserver(this)
    }

    override fun onChanged(result: Resource<PublicationsSearchResult>) {
        if (result is Resource.Loaded) {
            // The nested resources are unwrapped with null fallbacks: if the result data or its
            // newspapers data is null, the list becomes empty and the carousel is cleared.
            val newspapers = result.data()?.newspapers?.data() ?: emptyList()

            val models = newspapers.map {
                // Each newspaper is wrapped with the flag set to true.
                HubItemView.Publication(HubItem.Newspaper(it, true))
            }

            val recyclerAdapter = carousel.itemsRecycler.adapter

            // Without a view model the base URL falls back to empty. It then only matches a grid
            // that was also built with an empty base URL.
            val baseUrl = adapter.viewModelReference.get()?.baseUrl ?: ""

            // Reuse the current grid adapter as long as the base URL has not changed
            if (recyclerAdapter is PublicationGridAdapter && recyclerAdapter.baseUrl == baseUrl) {
                recyclerAdapter.submitList(models)
            } else {
                // Unlike the books and interests keys, this key has no show-all suffix, so both
                // result views read the same saved position.
                val savedStateParcelable = adapter.viewModelReference.get()?.savedViewStates?.get(
                    "publicationsCarousel"
                )
                // Rebuilding creates the grid with the new base URL, so the next result with that
                // URL takes the cheaper submitList path.
                carousel.bind(models, baseUrl, savedStateParcelable)
            }
        }
    }
}

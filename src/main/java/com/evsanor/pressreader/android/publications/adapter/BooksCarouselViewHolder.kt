/*
 * Binds the books carousel row in the search results list. On bind it subscribes itself to the
 * view model's books search result and restores the inner list's scroll position. Each loaded
 * result is turned into single-book hub items and submitted to the books adapter. The view model
 * and lifecycle owner come from references on the parent adapter that may return null. clean
 * should run when the row is recycled, so the observer is dropped and does not pile up.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import ep.odyssey.PdfDocumentController

internal class BooksCarouselViewHolder(
    view: View,
    private val adapter: SearchResultsArticlesAdapter,
    private val recyclerView: RecyclerView,
    private val booksAdapter: BooksAdapter,
) : FlowItemViewHolder<SearchResultsArticlesView.BooksCarouselFlowBlock>(view), Observer<Resource<List<Book>>> {
    override fun bind(
        service: Service,
        model: SearchResultsArticlesView.BooksCarouselFlowBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode,
    ) {
        val viewModel = adapter.viewModelReference.get()
        val lifecycleOwner = adapter.lifecycleOwnerReference.get()

        // If either reference is gone, nothing is observed and the carousel keeps whatever list it
        // last showed.
        if (viewModel != null && lifecycleOwner != null) {
            viewModel.booksSearchResult.observe(lifecycleOwner, this)
        }

        val parcelable = recyclerView.layoutManager
        if (parcelable != null) {
            // The key joins the carousel name and the show-all flag, for example
            // "booksCarouseltrue", so the short and full result views keep separate scroll
            // positions; a missing view model or entry passes null.
            val savedStateParcelable = viewModel?.savedViewStates?.get(
                "booksCarousel" + adapter.isShowingAllResults
            )
            parcelable.onRestoreInstanceState(savedStateParcelable)
        }
    }

    override fun clean() {
        adapter.viewModelReference.get()?.booksSearchResult?.removeObserver(this)

        // This also clears the books subscriptions held on the parent adapter, not just this
        // holder's observer.
        adapter.booksSubscription.clear()
    }

    override fun onChanged(result: Resource<List<Book>>) {
        // Loading and other states are ignored, so the last loaded list stays on screen until a
        // new one arrives.
        if (result is Resource.Loaded) {
            val models = result.data.map {
                HubItem.SingleBook(it)
            }
            booksAdapter.submitList(models)
        }
    }
}

/*
 * Displays paginated publication search results as a sorting row and publication thumbnails. While
 * hasNextPage is true and the list is non-empty, one extra loading cell follows the real items.
 * That cell is not in the submitted list: getItemCount adds it, and getItemOrNull returns null for
 * its position, which getItemViewType maps to the loader type. Binding a row near the end asks the
 * SearchViewModel for more publications. The hasNextPage setter inserts or removes the loading row
 * when paging state flips.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.layoutInflater
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

class SearchResultsPublicationsAdapter(

    private val thumbnailSize: Point,

    private val isLinearLayout: Boolean,

    private val subscription: CompositeDisposable,

    private val viewModel: SearchViewModel,

    private val pageSize: Int = viewModel.publicationsSearchPageSize

) : ListAdapter<HubItemView<*>, SearchResultsPublicationsItemViewHolder>(DIFF_CALLBACK) {

    var hasNextPage: Boolean = true
        set(newValue) {
            // Example: with 20 real items, going from true to false calls notifyItemRemoved(20).
            // With no real items nothing is notified, since getItemCount reports 0 either way.
            val previousValue = field
            field = newValue
            if (previousValue != newValue && super.getItemCount() > 0) {
                // The loading cell sits at index super.getItemCount(), one past the last real
                // item, so that index is removed or inserted when hasNextPage flips on a non-empty list.
                if (previousValue) {
                    notifyItemRemoved(super.getItemCount())
                } else {
                    notifyItemInserted(super.getItemCount())
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultsPublicationsItemViewHolder {
        // Any view type other than publication, sorting or loader throws IllegalArgumentException.
        return when (viewType) {

            // publication
            HubItemView.Publication.Type -> {
                parent.context.createPublicationView()
                    .let { SearchResultsPublicationsItemViewHolder(it) }
            }

            // sorting
            HubItemView.Sorting.Type -> {
                parent.layoutInflater.inflate(R.layout.sorting_item, parent, false)
                    .let { SearchResultsPublicationsItemViewHolder(it) }
            }

            // loading
            HubItemView.Loader.Type -> parent.layoutInflater.inflate(R.layout.pr_loading_cell, parent, false)
                .let { SearchResultsPublicationsItemViewHolder(it) }
            else -> throw IllegalArgumentException("SearchResultsPublicationsAdapter.createView invalid viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: SearchResultsPublicationsItemViewHolder, position: Int) {
        // The loading cell's position returns null here, so nothing is bound to it.
        getItemOrNull(position)?.let { item ->
            when (item) {
                is HubItemView.Sorting -> {
                    holder.bindSorting(viewModel)
                }
                is HubItemView.Publication -> {
                    (holder.itemView as ThumbnailView)
                        .bind(item.firstItem().newspaper.createPublicationVM())
                }
            }
        }

        // Load the next page once binding gets within half a page of the end of the list.
        if (position > itemCount - (pageSize / 2) && hasNextPage) {
            // itemCount here includes the loading cell. Example: with pageSize 20 and 40 items
            // plus the loader, the count is 41, so binds at positions 32 to 40 call this. Every
            // bind in that range calls it again, so one page can trigger several calls.
            viewModel.loadMorePublications()
        }
    }

    override fun onViewRecycled(holder: SearchResultsPublicationsItemViewHolder) {
        super.onViewRecycled(holder)
        // The thumbnail is cleared only when the holder's own onViewRecycled returns false.
        if (!holder.onViewRecycled()) {
            (holder.itemView as? ThumbnailView)?.clear()
        }
    }

    /*
        Positions past the real items are shown as the loading cell
     */
    override fun getItemViewType(position: Int): Int {
        return getItemOrNull(position)?.type ?: HubItemView.Loader.Type
    }

    private fun getItemOrNull(position: Int): HubItemView<*>? {
        return if (position < super.getItemCount()) getItem(position) else null
    }

    /*
        Optionally add 1 for the loading item
     */
    override fun getItemCount(): Int {
        val realItemCount = super.getItemCount()
        // With no real items the count is 0 even when hasNextPage is true, so an empty result
        // never shows a lone loading cell; 10 items with a next page give 11.
        return if (realItemCount > 0) realItemCount + (if (hasNextPage) 1 else 0) else 0
    }

    private fun Context.createPublicationView(): View {
        return ThumbnailView(this, null).also {
            it.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                if (isLinearLayout) {
                    RecyclerView.LayoutParams.MATCH_PARENT
                } else {
                    RecyclerView.LayoutParams.WRAP_CONTENT
                }
            )
        }
    }

    private fun Newspaper.createPublicationVM(): PublicationNewspaperVM {
        // Each bind builds a new view model for the newspaper. It shares the adapter's
        // CompositeDisposable and is sized by thumbnailSize.x and thumbnailSize.y.
        return object : PublicationNewspaperVM(
            this@createPublicationVM,
            subscription,
            viewModel.baseUrl,
            thumbnailSize.x,
            thumbnailSize.y
        ) {
            override fun handleClick(context: Context, view: View, allowDirectOpen: Boolean) {
                super.handleClick(context, view, allowDirectOpen)
                // The analytics event runs after the default click handling, with false passed to
                // it.
                ServiceLocator.getInstance().analyticsTracker.PR_Search_Publication_Click(false)
            }
        }
    }

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                // Identity comes from equalsByIds, while areContentsTheSame uses full equality. An
                // item with the same ids but changed data is therefore rebound in place rather
                // than removed and inserted.
                return oldItem.equalsByIds(newItem)
            }

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem == newItem
            }
        }
    }
}

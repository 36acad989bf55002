/*
 * Vertical list with one row per section cid in the view model; each row has a header with a title
 * and an optional see-all link, plus a horizontal PublicationsSectionView of latest issues.
 * Binding takes a snapshot of the row's LiveData, wires the header and end-of-scroll callbacks to
 * the listener and view model, and observes the LiveData for later loads. Recycling saves the
 * horizontal scroll state by position, clears the section and removes that row's observers. The
 * cids, titles and latestIssuesLiveDataList lists are read in parallel by adapter position.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.os.Parcelable
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.vm.PublicationsIssuesViewModel

class PublicationsIssuesAdapter(
    private val viewModel: PublicationsIssuesViewModel,
    private val viewLifecycleOwner: LifecycleOwner,
    private val listener: SeeAllListener
) : RecyclerView.Adapter<PublicationsIssuesItemViewHolder>() {

    /**
     * Receives the section's cid and title when its header's see-all is tapped.
     */
    interface SeeAllListener {
        fun onSeeAllClicked(cid: String, title: String)
    }

    // Scroll state of each section, saved on recycle and restored on the next bind
    private val recyclerStates: MutableList<Parcelable?> =
        MutableList(viewModel.cids.size) { null }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PublicationsIssuesItemViewHolder {
        return PublicationsIssuesItemViewHolder(PublicationsIssuesItemViewHolder.createView(parent))
    }

    override fun onBindViewHolder(holder: PublicationsIssuesItemViewHolder, position: Int) {
        val header = holder.publicationsHeaderView
        val section = holder.publicationsSectionView
        val cid = viewModel.cids[position]
        val title = viewModel.titles[position]
        // With no value or no newspapers yet, the method returns before the listeners and observer
        // are set, so the row stays empty until it is bound again.
        val issues = viewModel.latestIssuesLiveDataList[position].value?.data()?.newspapers
            ?: return

        val columnCount = header.context.resources
            .getInteger(R.integer.publications_column_count)

        // Example: with 3 columns, 5 issues show see-all and 4 do not.
        val seeAllVisible = issues.size > columnCount + 1
        header.bind(title, seeAllVisible)
        header.setListener(object : PublicationsHeaderView.Listener {
            override fun onSeeAllClicked() {
                listener.onSeeAllClicked(cid, title)
            }
        })

        section.bind(
            issues,
            viewModel.baseUrl,
            recyclerStates[position],
            viewModel.filter.mode
        )

        section.setScrollListener(object : PublicationsSectionView.ScrollListener {
            override fun onRecyclerViewAtTheEnd(view: PublicationsSectionView) {
                // Reaching the end of the horizontal list asks the view model for more issues for
                // this cid.
                viewModel.onPublicationsEndReached(cid)
            }
        })

        // Later Loaded values update the section in place; this observer is removed in
        // onViewRecycled.
        viewModel.latestIssuesLiveDataList[position].observe(viewLifecycleOwner, { resource ->
            if (resource is Resource.Loaded) {
                resource.data()?.newspapers?.let {
                    section.update(it)
                }
            }
        })
    }

    override fun onViewRecycled(holder: PublicationsIssuesItemViewHolder) {
        val position = holder.bindingAdapterPosition
        val section = holder.publicationsSectionView

        // Saved at the holder's adapter position, which is the index onBindViewHolder reads back
        // when that position is bound again.
        recyclerStates[position] = section.getRecyclerState()
        section.clear()
        // Dropping the listener stops a recycled view from reporting end-of-list for its old cid.
        section.scrollListener = null
        viewModel.latestIssuesLiveDataList[position].removeObservers(viewLifecycleOwner)
    }

    override fun getItemCount(): Int {
        return viewModel.cids.size
    }
}

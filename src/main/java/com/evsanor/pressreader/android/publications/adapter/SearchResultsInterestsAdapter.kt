/*
 * Shows a list of Interest objects as fixed-width SearchResultsInterestCell views in a
 * RecyclerView. showInterests wraps each interest in a CellInfo.InterestCell and passes the list
 * to submitList. The adapter then uses DiffCallback to decide which rows move or rebind. Each cell
 * is created with the current cellWidth and optional right spacing. The shared
 * SearchResultsInterestCellBinder fills it when it is bound, and it is cleared when recycled.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCellBinder
import com.evsanor.pressreader.android.view.PRListAdapter

class SearchResultsInterestsAdapter(
    private val cellBinder: SearchResultsInterestCellBinder,
    private var hasCellMargin: Boolean
) : PRListAdapter<SearchResultsInterestsAdapter.CellInfo, SearchResultsInterestsAdapter.ViewHolder>(DiffCallback) {

    /**
     * Only createInterestCell reads this, so a new value applies just to cells created afterwards,
     * not to cells already on screen or held for reuse.
     */
    var cellWidth = GlobalConfiguration.getDimensionSize(150)
    private var tryAgainCallback: (() -> Unit)? = null

    /**
     * Replaces the whole list, keeping the order of interests; rows whose interest id and name are
     * unchanged are kept as they are.
     */
    fun showInterests(interests: List<Interest>, tryAgainCallback: (() -> Unit) = {}) {
        this.tryAgainCallback = tryAgainCallback

        submitList(buildCellInfoList(interests))
    }

    private fun buildCellInfoList(interests: List<Interest>): List<CellInfo> {
        return mutableListOf<CellInfo>().apply { interests.forEach { add(CellInfo.InterestCell(it)) } }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * viewType is ignored because InterestCell is the only CellInfo subtype, so every row is an
     * interest cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(createInterestCell(parent))
    }

    private fun createInterestCell(parent: ViewGroup): SearchResultsInterestCell {
        val resources = parent.context.resources
        val cell = SearchResultsInterestCell(parent.context)
        val params = RecyclerView.LayoutParams(cellWidth, RecyclerView.LayoutParams.WRAP_CONTENT)

        if (hasCellMargin) {
            // setMargins takes left, top, right and bottom, so only the right side of each cell
            // gets the spacing.
            params.setMargins(
                0,
                0,
                resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing),
                0
            )
        }
        cell.apply {
            layoutParams = params
            elevation = GlobalConfiguration.getDimensionSize(32).toFloat()
        }
        return cell
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val cellInfo = getItem(position)) {
            is CellInfo.InterestCell -> bindThemeTextCell(
                holder.itemView as SearchResultsInterestCell,
                cellInfo
            )
        }
    }

    private fun bindThemeTextCell(cell: SearchResultsInterestCell, cellInfo: CellInfo.InterestCell) {
        cellBinder.bind(cell, cellInfo.interest)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        (holder.itemView as? SearchResultsInterestCell)?.clear()
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v)

    sealed class CellInfo(val viewType: Int) {
        class InterestCell(val interest: Interest) : CellInfo(ViewTypeInterest)
    }

    companion object {
        @JvmStatic
        val ViewTypeInterest = 1

        @JvmStatic
        val DiffCallback: DiffUtil.ItemCallback<CellInfo> = object :
            DiffUtil.ItemCallback<CellInfo>() {
            override fun areItemsTheSame(oldCellInfo: CellInfo, newCellInfo: CellInfo): Boolean {
                val isSameViewType = oldCellInfo.viewType == newCellInfo.viewType
                // isSameCells is false only when both are InterestCells of the same view type with
                // different ids. For example, ids 5 and 7 give false, so the rows count as
                // different items, while ids 5 and 5 give true.
                val isSameCells = !(isSameViewType &&
                        oldCellInfo is CellInfo.InterestCell && newCellInfo is CellInfo.InterestCell &&
                        oldCellInfo.interest.id != newCellInfo.interest.id)
                return isSameViewType && isSameCells
            }

            override fun areContentsTheSame(oldCellInfo: CellInfo, newCellInfo: CellInfo): Boolean {
                return if (oldCellInfo is CellInfo.InterestCell && newCellInfo is CellInfo.InterestCell) {
                    // Only the name is compared, so a change to any other Interest field keeps the
                    // old row unbound when the name stays the same. Pairs that are not both
                    // InterestCells count as unchanged.
                    oldCellInfo.interest.name == newCellInfo.interest.name
                } else {
                    true
                }
            }
        }
    }
}

/*
 * Feeds a RecyclerView with a mixed list of header rows and publication grid cells, picking each
 * row's view from the item's numeric type. Header views are widened with negative side margins
 * equal to the grid padding, and their text is inset by the same amount. Filling and refreshing
 * publication cells is handed to the injected cell binder, and updateNewspaper uses that binder to
 * refresh a visible cell in place. The shared DiffCallback decides which rows are the same item
 * and whether their contents changed when a new list is diffed.
 */
package com.evsanor.pressreader.android.oem.onboarding.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingItemView
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell
import com.evsanor.pressreader.android.onboarding.PublicationCellBinder
import com.evsanor.pressreader.android.view.PRListAdapter

class OemOnboardingAdapter(private val cellBinder: PublicationCellBinder) :
    PRListAdapter<OemOnboardingItemView<*>, OemOnboardingAdapter.ItemViewHolder>(DiffCallback) {

    /**
     * The view type is the item's type field: 1 for Publication and 2 for Header, which is what
     * onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int) = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = when (viewType) {
            // Only Header.Type gets a header view; any other view type falls through to a
            // publication cell.
            OemOnboardingItemView.Header.Type -> PublicationsHeaderView(parent.context, null).also {
                val margin = it.resources
                    .getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
                val params = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        // Negative margins push the header out past the grid padding on both
                        // sides; with a 16px padding the header spans 16px beyond each edge, and
                        // the same 16px is then given to its text margin.
                        rightMargin = -margin
                        leftMargin = -margin
                    }
                it.setTextHorizontalMargin(margin)
                it.layoutParams = params
            }
            else -> createPublicationCell(parent)
        }
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The casts rely on onCreateViewHolder having built a PublicationsHeaderView for Header
        // items and a PublicationCell for everything else; a publication row binds only its single
        // newspaper.
        when (val listItem = getItem(position)) {
            is OemOnboardingItemView.Header -> (holder.itemView as PublicationsHeaderView)
                .bind(listItem.text, listItem.description, listItem.headerType)
            is OemOnboardingItemView.Publication -> cellBinder.bind(holder.itemView as PublicationCell, listItem.firstItem())
        }
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)

        // Only PublicationCell views are cleared on recycle; header views are left as they are.
        when (val itemView = holder.itemView) {
            is PublicationCell -> itemView.clear()
        }
    }

    private fun createPublicationCell(parent: ViewGroup): PublicationCell {
        val resources = parent.context.resources

        return PublicationCell.createGridCell(parent.context).also { cell ->
            val cellPadding = resources.getDimensionPixelOffset(
                R.dimen.oem_onboarding_grid_cell_horizontal_padding)
            val cellVerticalPadding = resources
                .getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_vertical_padding)
            cell.apply {
                setPadding(cellPadding, cellVerticalPadding, cellPadding, cellVerticalPadding)
                // Lets the cell's children draw into its padding area instead of being cut off at
                // it.
                clipToPadding = false
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Looks up the newspaper's row. If the caller's lookup returns a live holder, the cell's state
     * is refreshed directly without a full rebind; if it returns null, the row is marked changed
     * so it binds again later; if no row matches, nothing happens.
     */
    fun updateNewspaper(newspaper: Newspaper, positionToViewHolder: (Int) -> RecyclerView.ViewHolder?) {
        val position = positionByNewspaper(newspaper)

        if (position != -1) {
            val viewHolder = positionToViewHolder(position)

            if (viewHolder != null) {
                when (val cell = viewHolder.itemView) {
                    is PublicationCell -> cellBinder.updateState(cell, newspaper)
                }
            }
            else {
                notifyItemChanged(position)
            }
        }
    }

    private fun positionByNewspaper(newspaper: Newspaper): Int {
        // Linear scan from the top, so the cost grows with the list size and the first row whose
        // newspaper equals the argument wins.
        for (i in 0 until itemCount) {
            val listItem = getItem(i)
            if (listItem is OemOnboardingItemView.Publication && listItem.firstItem() == newspaper) {
                return i
            }
        }
        return -1
    }

    /**
     * Out-of-range positions such as -1 or itemCount return false instead of reaching getItem.
     */
    fun isBigHeader(position: Int) = position in 0 until itemCount
            && getItem(position).let {
                it is OemOnboardingItemView.Header && it.headerType == OemOnboardingItemView.HeaderType.Big
            }

    companion object {
        @JvmStatic
        val DiffCallback = object : DiffUtil.ItemCallback<OemOnboardingItemView<*>>() {
            // Identity comes from equalsByIds: publications match on cid and headers on header
            // type.
            override fun areItemsTheSame(
                oldCellInfo: OemOnboardingItemView<*>,
                newCellInfo: OemOnboardingItemView<*>
            ) = oldCellInfo.equalsByIds(newCellInfo)

            // Contents compare with equals, which checks the type and the wrapped items list.
            override fun areContentsTheSame(
                oldCellInfo: OemOnboardingItemView<*>,
                newCellInfo: OemOnboardingItemView<*>
            ) = oldCellInfo == newCellInfo
        }
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

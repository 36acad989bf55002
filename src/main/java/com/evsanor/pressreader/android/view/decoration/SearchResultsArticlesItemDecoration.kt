/*
 * Sets offsets and padding for items in a search-results list. Placeholders get no side offsets.
 * Cells tagged with a side get padding that is wider on their outer side. When there is more than
 * one column, items from the first article onward get edge and inner gutters according to their
 * column. The first article index is found by scanning every adapter view type on each
 * getItemOffsets call.
 */
package com.evsanor.pressreader.android.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder

class SearchResultsArticlesItemDecoration(private var columnCount: Int) : RecyclerView.ItemDecoration() {

    private var needAddBottomOffset = false

    companion object {
        /**
         * Computed once per class load and reused as the base spacing, halved on inner edges.
         */
        private val OFFSET = GlobalConfiguration.getDimensionSize(16)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Placeholder views return early, skipping padding, bottom and column handling.
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            outRect.left = 0
            outRect.right = 0
            return
        }

        // The outer side gets the full OFFSET and the inner side half; e.g. with OFFSET 20 a left
        // cell gets padding 20, 20, 10, 20.
        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            val isLeft: Boolean = view.getTag(R.string.home_feed_single_cell_is_left) as Boolean
            val left: Int = if (!isLeft) OFFSET / 2 else OFFSET
            val right: Int = if (isLeft) OFFSET / 2 else OFFSET
            view.setPadding(left, OFFSET, right, OFFSET)
        }

        // This can be RecyclerView.NO_POSITION (-1), which fails the later position checks unless
        // the first article is at index 0.
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        if (needAddBottomOffset && adapter != null && position == adapter.getItemCount() - 1) {
            outRect.bottom = OFFSET * 3
        }

        val _adapter = adapter as RecyclerView.Adapter<FlowItemViewHolder<*>>
        val firstArticleIndex = findFirstArticle(_adapter)

        if (columnCount > 1) {
            applyMultiColumnPadding(outRect, view, position, firstArticleIndex)
        }
    }

    /**
     * Returns the index of the first item whose view type is 2 or 101 through 106. If none matches
     * it returns itemCount, so no position reaches the article block and no column padding is
     * applied.
     */
    private fun findFirstArticle(adapter: RecyclerView.Adapter<FlowItemViewHolder<*>>): Int {
        for (i in 0 until adapter.itemCount) {
            val itemType = adapter.getItemViewType(i)
            if (itemType == 2) return i
            // Any of these view types also marks where the article block starts
            when (itemType) {
                101,
                102,
                103,
                104,
                105,
                106 -> {
                    return i
                }
            }
        }
        return adapter.itemCount
    }

    private fun applyMultiColumnPadding(
        outRect: Rect,
        view: View,
        position: Int,
        firstArticleIndex: Int
    ) {
        val edgePadding = view.context.resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val articlePadding = view.context.resources.getDimensionPixelOffset(R.dimen.search_result_articles_padding)
        // Columns count from the first article; e.g. with 3 columns and the first article at 2,
        // position 7 has articleIndex 5 and column 2, so it is last in its row.
        val articleIndex = position - firstArticleIndex
        val columnIndex = articleIndex % columnCount
        val isLastPosition = articleIndex % columnCount == columnCount - 1
        val isFirstInRow = columnIndex == 0
        // This equals position >= firstArticleIndex, so items before the article block keep the
        // offsets set earlier.
        if (position > firstArticleIndex - 1) {
            // The first column gets edge padding on the left and the last column on the right;
            // inner columns split the article padding. With two columns, every item is first or
            // last.
            if (isFirstInRow) {
                outRect.left = edgePadding
                outRect.right = articlePadding / 2
            } else if (isLastPosition) {
                outRect.left = articlePadding / 2
                outRect.right = edgePadding
            } else {
                outRect.right = articlePadding / 2
                outRect.left = articlePadding / 2
            }
            // Every article gets the article padding below it, separating rows.
            outRect.bottom = articlePadding
        }
    }
}

/*
 * Applies the same spread pairing as the padded page-set decoration, but sets no offsets at the
 * outer ends or above and below, so only the gaps between spreads remain. With a null or empty
 * page list, size stays 0, no position equals size - 1 and no position is marked.
 */
package com.evsanor.pressreader.android.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedPage

class HorizontalPageSetItemDecorationNoOuterPaddings(private val isFixedRightToLeft: Boolean,
                                      private val space: Int,
                                      pages: List<BookmarkedPage>?) : RecyclerView.ItemDecoration() {

    private var nonGapItems: MutableSet<Int> = mutableSetOf()
    private var size = 0

    init {
        if (pages != null && pages.isNotEmpty()) {
            size = pages.size
            nonGapItems = mutableSetOf()
            // An odd page number that directly follows the previous page, e.g. 4 then 5, marks
            // that index as needing no leading gap.
            pages.foldIndexed(-1) { index, prev, current ->
                if (prev == current.pageNumber - 1 && current.pageNumber % 2 == 1)
                    nonGapItems.add(index)
                current.pageNumber
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildLayoutPosition(view)
        // Pages that are not paired with the one before get a gap of space between them; paired
        // pages touch.
        val gap = if (pos > 0 && nonGapItems.contains(pos)) 0 else space
        if (isFixedRightToLeft) outRect.right = gap else outRect.left = gap
        // The first item gets no leading offset and the last gets no trailing offset, so the row
        // sits flush with the RecyclerView's edges.
        if (pos == 0) {
            if (isFixedRightToLeft) outRect.right = 0 else outRect.left = 0
        } else if (pos == size - 1) {
            if (isFixedRightToLeft) outRect.left = 0 else outRect.right = 0
        }
        // Vertical offsets are cleared for every item.
        outRect.top = 0
        outRect.bottom = 0
    }
}

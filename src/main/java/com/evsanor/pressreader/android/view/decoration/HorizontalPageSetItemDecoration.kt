/*
 * Spaces pages in a horizontal RecyclerView so that an odd page directly after its predecessor
 * sits against it, forming a spread. The constructor records those adapter positions.
 * getItemOffsets then gives them no leading gap and every other page a full gap, on the right side
 * when the fixed right-to-left flag is set and on the left otherwise.
 */
package com.evsanor.pressreader.android.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedPage

class HorizontalPageSetItemDecoration(private val isFixedRightToLeft: Boolean,
                                      private val space: Int,
                                      pages: List<BookmarkedPage>?) : RecyclerView.ItemDecoration() {

    private var nonGapItems: MutableSet<Int> = mutableSetOf()
    private var size = 0

    init {
        if (pages != null && pages.isNotEmpty()) {
            size = pages.size
            nonGapItems = mutableSetOf()
            // The fold carries the previous page number, starting at -1; e.g. pages 2,3,5,6,7 mark
            // index 1 (3 after 2) and index 4 (7 after 6), while 5 is not marked because 4 is
            // absent.
            pages.foldIndexed(-1) { index, prev, current ->
                if (prev == current.pageNumber - 1 && current.pageNumber % 2 == 1)
                    nonGapItems.add(index)
                current.pageNumber
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildLayoutPosition(view)
        // Position 0 never counts as paired, so only later marked positions lose their leading
        // gap.
        val gap = if (pos > 0 && nonGapItems.contains(pos)) 0 else space
        if (isFixedRightToLeft) outRect.right = gap else outRect.left = gap
        // The first item gets half the space as its leading offset. The item at size - 1 gets a
        // full trailing space. With a single page, only the first branch runs.
        if (pos == 0) {
            if (isFixedRightToLeft) outRect.right = space / 2 else outRect.left = space / 2
        } else if (pos == size - 1) {
            if (isFixedRightToLeft) outRect.left = space else outRect.right = space
        }
        // Half the space above and below each page.
        outRect.top = space / 2
        outRect.bottom = space / 2
    }
}

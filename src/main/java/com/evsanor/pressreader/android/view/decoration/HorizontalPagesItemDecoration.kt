package com.evsanor.pressreader.android.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration

/**
 * Gaps between the pages of an issue strip, where position p shows page p + 1. The first page
 * stands alone; after it the pages pair up as spreads (2-3, 4-5, ...), so an odd page sits against
 * the even page before it with no gap. [isFixedRightToLeft] mirrors the sides, as the strip of a
 * right-to-left issue runs the other way.
 */
class HorizontalPagesItemDecoration(private val isFixedRightToLeft: Boolean) : RecyclerView.ItemDecoration() {

    private val space = GlobalConfiguration.getDimensionSize(20)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildLayoutPosition(view)
        // Page pos + 1 is odd for an even pos: the right-hand page of a spread.
        val gap = if (pos > 0 && pos % 2 == 0) 0 else space
        if (isFixedRightToLeft) outRect.right = gap else outRect.left = gap
        if (pos == (parent.adapter?.itemCount ?: 0) - 1) {
            if (isFixedRightToLeft) outRect.left = space else outRect.right = space
        }
    }
}

/*
 * Picks the attached child views for an adapter range and groups them into rows by top edge, in
 * layout order.
 */
package com.evsanor.pressreader.android.utils.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.getVisibleRows(positionStart: Int, itemCount: Int): Array<Array<View>> {
    // With child 0 at position 10, positionStart 12, itemCount 5 and 6 children, first is 2 and
    // count is 4, so children 2 to 5 are used.
    val first = positionStart - getChildAdapterPosition(getChildAt(0))
    val count = maxOf(minOf(childCount, itemCount + first) - first, 0)

    // Out-of-range indexes make getChildAt return null, and those entries are filtered out.
    return (0 until count)
        .map { getChildAt(first + it) }
        .asSequence()
        .filterNotNull()
        .groupBy { it.top }
        .map(Map.Entry<Int, List<View>>::value)
        .map(List<View>::toTypedArray)
        .toTypedArray()
}

package com.evsanor.pressreader.android.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal gap of [spaceSize] between neighbouring items of a horizontal list; the first item
 * gets none at its leading edge (the list's own padding sets the edges).
 */
class HorizontalSpacesItemDecoration(private val spaceSize: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0) {
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                outRect.right = spaceSize
            } else {
                outRect.left = spaceSize
            }
        }
    }
}

/*
 * Draws a drawable divider below each visible child of a RecyclerView except the last, spanning
 * the list width minus its side padding and a feed margin dimension on each side.
 */
package com.evsanor.pressreader.android.view.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.R

class BookmarkDividerItemDecoration(context: Context, dividerId: Int) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerId)

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        val horizontalMargin = parent.context.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin)
        val left = parent.paddingLeft + horizontalMargin
        val right = parent.width - parent.paddingRight - horizontalMargin
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // Returning at the last index leaves the final visible child without a divider; with
            // zero children the loop never runs.
            if (i == childCount - 1) return
            val child = parent.getChildAt(i)
            val params = (child.layoutParams as RecyclerView.LayoutParams)
            // The divider starts at the child's bottom edge plus its bottom margin and is as tall
            // as the drawable's intrinsic height; a null drawable draws nothing.
            val top = child.bottom + params.bottomMargin

            divider?.run {
                setBounds(left, top, right, top + intrinsicHeight)
                draw(c)
            }
        }
    }
}

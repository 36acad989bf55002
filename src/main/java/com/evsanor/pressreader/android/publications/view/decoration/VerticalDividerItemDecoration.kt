/*
 * Reserves space below every list item except the one at the adapter's final position and paints a
 * filled rectangle there. getItemOffsets and onDraw share the same last-item test, so the reserved
 * gap and the painted line stay in step.
 */
package com.evsanor.pressreader.android.publications.view.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider of [heightDp] in [color] under every item of a vertical list but the last, starting
 * [leftInsetDp] from the item's left edge.
 */
class VerticalDividerItemDecoration @JvmOverloads constructor(
    context: Context,
    @ColorInt color: Int,
    heightDp: Float,
    leftInsetDp: Float = 0f
) : RecyclerView.ItemDecoration() {

    /**
     * The value is converted from dp to pixels and kept at 1 px or more. At a density of 1.5, 1 dp
     * becomes 1.5 px: the offset reserves 1 px, but the rectangle is drawn 1.5 px high.
     */
    private val height = dp(context, heightDp).coerceAtLeast(1f)
    private val leftInset = dp(context, leftInsetDp)
    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!isLast(view, parent, state)) {
            // toInt truncates toward zero, so 2.6 px reserves 2 px.
            outRect.bottom = height.toInt()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent, state)) continue
            // translationY is added so the line moves with an item that is being animated.
            val top = child.bottom + child.translationY
            c.drawRect(child.left + leftInset, top, child.right.toFloat(), top + height, paint)
        }
    }

    /**
     * A child with no adapter position (-1) is never treated as last unless itemCount is 0.
     */
    private fun isLast(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean =
        parent.getChildAdapterPosition(view) == state.itemCount - 1

    private fun dp(context: Context, value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
}

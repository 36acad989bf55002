/*
 * Draws a straight line after each visible child except the last, using a Paint built from a color
 * resource and a stroke-width dimension. The orientation decides whether the line follows the
 * child's bottom edge (VERTICAL) or its right edge (HORIZONTAL). Margin resource ids from
 * MarginDimens are turned into pixel insets once, at construction, and every draw reuses them.
 */
package com.evsanor.pressreader.android.view.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.R

class DividerItemDecoration @JvmOverloads constructor (
    context: Context,
    @ColorRes colorId: Int = R.color.grey_10,
    @DimenRes sizeId: Int,
    margins: MarginDimens = MarginDimens(),
    val orientation: Orientation = Orientation.VERTICAL
) : RecyclerView.ItemDecoration(){

    private val marginsRect = margins.toRect(context)
    private val paint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, colorId)
        // The stroke width sets the line's thickness, taken as a float pixel value from the
        // dimension resource.
        strokeWidth = context.resources.getDimension(sizeId)
    }

    enum class Orientation{
        HORIZONTAL,
        VERTICAL
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Using childCount - 1 as the bound skips the last visible child; with zero or one child
        // nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val view = parent.getChildAt(i)
            if (orientation == Orientation.VERTICAL) {
                // The line runs along the child's bottom, inset by the child's side padding and
                // the side margins; y adds the top margin at the start and subtracts the bottom
                // margin at the end, so with the default zero margins the line is flat.
                c.drawLine(
                    (view.x) + view.paddingLeft + marginsRect.left,
                    view.y + view.height + marginsRect.top,
                    (view.x + view.width) - view.paddingRight - marginsRect.right,
                    (view.y + view.height) - marginsRect.bottom,
                    paint
                )
            } else {
                // With zero margins this is a vertical line on the child's right edge, from its
                // top padding down to its bottom padding.
                c.drawLine(
                    (view.x + view.width) + marginsRect.left,
                    view.y + view.paddingTop + marginsRect.top,
                    (view.x + view.width) - marginsRect.right,
                    (view.y + view.height) - view.paddingBottom - marginsRect.bottom,
                    paint
                )
            }
        }
        super.onDraw(c, parent, state)
    }
}

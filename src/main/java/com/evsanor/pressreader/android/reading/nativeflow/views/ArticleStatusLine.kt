/*
 * Hides children tagged "unnecessary" when the children's combined width, including start and end
 * margins, exceeds the width the parent offers. onMeasure first measures every child at wrap
 * content and sums their widths. It then walks from the last child toward the first, hiding tagged
 * children and subtracting their widths until the sum fits. Only after that does it run the normal
 * LinearLayout measure. For example, with a 200 px limit and children of 100, 80 and 60 px where
 * only the last is tagged, the total of 240 drops to 180 once that child is hidden.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.MarginLayoutParamsCompat

class ArticleStatusLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
): LinearLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        measureChildrenForMaxWidth(widthMeasureSpec, heightMeasureSpec)
        var summaryMaxWidth = getMaxChildWidth()
        // Walking backward means tagged children at the end are dropped before tagged children
        // earlier in the row.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child.tag != null && child.tag == "unnecessary" && summaryMaxWidth > maxWidth) {
                child.visibility = View.GONE
                // Subtracts the same width plus margins that getMaxChildWidth added for this
                // child, so the running sum stays consistent.
                summaryMaxWidth -= (child.measuredWidth +
                        ((child.layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) +
                        ((child.layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0))
            }
        }
        // super measures after the visibility changes, so GONE children take no space in the final
        // layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Returns the total of all children rather than the widest one, and it counts every child
     * whatever its visibility.
     */
    private fun getMaxChildWidth(): Int {
        var sum = 0
        (0 until childCount).map { getChildAt(it) }.forEach {
            sum += it.measuredWidth +
                    ((it.layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) +
                    ((it.layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
        }
        return sum
    }

    /**
     * Each child is measured at wrap content against the parent spec with no padding deducted, so
     * the widths ignore layout weights.
     */
    private fun measureChildrenForMaxWidth(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (0 until childCount).map { getChildAt(it) }.forEach { view ->
            view.measure(
            LinearLayout.getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.WRAP_CONTENT),
            LinearLayout.getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT)
            )
        }
    }
}

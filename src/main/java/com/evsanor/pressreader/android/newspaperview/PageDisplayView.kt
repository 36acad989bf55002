/*
 * Contract for a page display view. It exposes its page displays, scale limits and page size,
 * draws at a given position and scale, and can recalculate its scale or add comment bubbles and
 * highlights.
 */
package com.evsanor.pressreader.android.newspaperview

import android.graphics.Canvas

internal interface PageDisplayView {
    val pageDisplay: Array<BasePageDisplay>?

    val centerDx: Int

    val minScale: Float

    val fitWidthScale: Float

    val pageViewWidth: Int

    val pageViewHeight: Int

    val isLastPage: Boolean

    val isFirstPage: Boolean

    val isFitWidth: Boolean

    fun startHighlightsAnimation()

    fun recycle()

    fun onDraw(canvas: Canvas, mX: Float, mY: Float, mCurrentScale: Float, usePdf: Boolean)

    fun isInZoomMode(mCurrentScale: Float): Boolean

    fun getCenterDx(scale: Float): Int

    fun checkGestureInsideView(x: Float): Boolean

    fun getPageViewHeight(scale: Float): Int

    fun getPageViewWidth(scale: Float): Int

    fun recalculateScale()

    fun addCommentBubbles()

    fun addHighlights()

    /**
     * Callers pass the fit-width mode so the view can return the matching default scale.
     */
    fun getDefaultScale(mIsFitWidth: Boolean): Float
}

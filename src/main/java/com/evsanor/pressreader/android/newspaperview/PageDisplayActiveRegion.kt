/*
 * Contract for objects placed on a page that draw themselves at an offset and scale, and are
 * hit-tested against a canvas rectangle or a point.
 */
package com.evsanor.pressreader.android.newspaperview

import android.graphics.Canvas
import android.graphics.RectF

interface PageDisplayActiveRegion {
    val activeObject: Any?
    val rect: RectF?

    fun draw(canvas: Canvas, dx: Float, dy: Float, scale: Float, minScale: Float, selected: Boolean, animationStage: Float): RectF?
    fun intersects(canvasRect: RectF, mCurrentScale: Float): Boolean
    fun intersects(x: Float, y: Float, mCurrentScale: Float): Boolean
}

/*
 * Animates the highlight rectangle between two RectFs and paints each frame into a shared fog
 * bitmap. Each step interpolates the rectangle, clears the bitmap and paints translucent black
 * everywhere except a rounded hole at that rectangle. It then invalidates the fog ImageView so the
 * frame shows. The bitmap is drawn in place, so it must be the mutable bitmap that pagePreviewFog
 * displays.
 */
package com.evsanor.pressreader.android.radio.ui.animation

import android.animation.TypeEvaluator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.widget.ImageView

class HighlightMovementEvaluator(private val pagePreviewFog: ImageView, private val fogBitmap: Bitmap) : TypeEvaluator<RectF> {

    override fun evaluate(fraction: Float, startValue: RectF, endValue: RectF): RectF {
        // Only the interpolated offset is truncated to whole pixels
        val left = startValue.left + ((endValue.left - startValue.left) * fraction).toInt()
        // For example, a start top of 10, an end top of 25 and a fraction of 0.5 give 10 +
        // (7.5).toInt() = 17.
        val top = startValue.top + ((endValue.top - startValue.top) * fraction).toInt()
        val right = startValue.right + ((endValue.right - startValue.right) * fraction).toInt()
        val bottom = startValue.bottom + ((endValue.bottom - startValue.bottom) * fraction).toInt()
        val rectF = RectF(left, top, right, bottom)

        // The hole has 4-pixel corner radii.
        val p = Path().apply { addRoundRect(rectF, 4f, 4f, Path.Direction.CW) }
        Canvas(fogBitmap).run {
            // Clearing first stops the previous frame's hole from remaining in the overlay.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // Both branches clip to the area outside the path: clipOutPath on API 26+, and an XOR
            // of the full-canvas clip with the path on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                clipOutPath(p)
            } else {
                clipPath(p, Region.Op.XOR)
            }
            // Alpha 0x88 is about 53% black, painted only outside the hole.
            drawARGB(0x88, 0x00, 0x00, 0x00)
        }
        pagePreviewFog.invalidate()
        // The returned rectangle is the one just drawn, so the animator's value matches the
        // visible hole.
        return rectF
    }
}

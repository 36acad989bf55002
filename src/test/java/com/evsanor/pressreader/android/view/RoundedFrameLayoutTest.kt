/*
 * Checks RoundedFrameLayout's drawing on a frame in a real activity. After setCornerRadius the
 * outline is rebuilt with the new radius, and after setBorder dispatchDraw strokes a rounded
 * rectangle inset by half the stroke width. The outline test wraps the frame's own provider to
 * record the radius each rebuild gives. The border test draws into a Canvas subclass that keeps
 * the last red stroked rectangle.
 */
package com.evsanor.pressreader.android.view

import android.app.Activity
import android.app.Application
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoundedFrameLayoutTest {

    @Test
    fun aNewCornerRadiusReshapesTheOutlineOfALaidOutFrame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = RoundedFrameLayout(activity)
        activity.setContentView(frame, ViewGroup.LayoutParams(200, 100))
        // Idling the main looper lets the frame be laid out at 200 by 100, so its outline has a
        // size to reshape.
        shadowOf(Looper.getMainLooper()).idle()
        // The frame's own outline, as its render node receives it each time the outline is rebuilt.
        val own = frame.outlineProvider
        // -1 shows that no outline was built after the radius change; any rebuilt outline
        // overwrites it.
        var radius = -1f
        frame.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The frame's own provider fills the outline first, so the recorded radius is
                // exactly what the frame itself produces.
                own.getOutline(view, outline)
                radius = outline.radius
            }
        }

        frame.setCornerRadius(12f, RoundedDrawer.Mode.ABSOLUTE)
        // In ABSOLUTE mode the value 12 is expected to come through unchanged, with zero
        // tolerance.
        assertEquals(12f, radius, 0f)
    }

    @Test
    fun aSetBorderIsStrokedInsideTheFrame() {
        val frame = RoundedFrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Measuring and laying out by hand at 200 by 100 gives the frame its bounds without
        // attaching it to a window.
        frame.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 200, 100)
        frame.setBorder(4, Color.RED)
        var stroked: RectF? = null
        val canvas = object : Canvas() {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
                // Only red stroked round rects count, so fills or other shapes drawn during
                // dispatch are ignored; a copy is kept since the caller may reuse its RectF.
                if (paint.style == Paint.Style.STROKE && paint.color == Color.RED) stroked = RectF(rect)
            }
        }

        frame.dispatchDraw(canvas)
        // A 4 px stroke centred 2 px in from each edge covers the frame's outermost 4 px.
        assertNotNull(stroked)
        // Left and top are 0 + 2, right is 200 − 2 and bottom is 100 − 2.
        assertEquals(RectF(2f, 2f, 198f, 98f), stroked)
    }
}

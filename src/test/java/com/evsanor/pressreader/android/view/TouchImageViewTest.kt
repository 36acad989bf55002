/*
 * Double-taps a TouchImageView inside a FrameLayout that records the last value passed to its
 * requestDisallowInterceptTouchEvent. The view is given a 100 by 50 bitmap and a 200 by 200
 * layout. The first double tap must zoom to 2 and hold off the parent, and the second must return
 * to 1 and release it.
 */
package com.evsanor.pressreader.android.view

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TouchImageViewTest {

    @Test
    fun doubleTapZoomsToTwiceTheFitAndBackAndHoldsThePagerWhileZoomed() {
        var pagerHeld = false
        val gallery = object : FrameLayout(RuntimeEnvironment.getApplication()) {
            override fun requestDisallowInterceptTouchEvent(disallow: Boolean) { pagerHeld = disallow }
        }
        val view = TouchImageView(gallery.context)
        gallery.addView(view)
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        // currentZoom is measured against the fitted image, so 1 means fitted and 2 means twice
        // that, whatever the bitmap's pixel size.
        view.layout(0, 0, 200, 200)

        doubleTap(view)
        assertEquals(2f, view.currentZoom)
        assertTrue(pagerHeld)

        doubleTap(view)
        assertEquals(1f, view.currentZoom)
        assertFalse(pagerHeld)
    }

    private fun doubleTap(view: TouchImageView) {
        // All four events share down time t: a tap at 0 to 50 ms, then a second down 100 ms after
        // the first up, at the same point. Idling the main looper for a second then lets any
        // messages the view posted with a delay run before the zoom is read.
        val t = SystemClock.uptimeMillis()
        listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)
            .forEach { (dt, action) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, 100f, 100f, 0)) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }
}

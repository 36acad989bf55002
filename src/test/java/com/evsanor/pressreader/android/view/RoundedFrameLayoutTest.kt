package com.evsanor.pressreader.android.view

import android.app.Activity
import android.app.Application
import android.graphics.Outline
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import org.junit.Assert.assertEquals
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
        shadowOf(Looper.getMainLooper()).idle()
        // The frame's own outline, as its render node receives it each time the outline is rebuilt.
        val own = frame.outlineProvider
        var radius = -1f
        frame.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                own.getOutline(view, outline)
                radius = outline.radius
            }
        }

        frame.setCornerRadius(12f, RoundedDrawer.Mode.ABSOLUTE)
        assertEquals(12f, radius, 0f)
    }
}

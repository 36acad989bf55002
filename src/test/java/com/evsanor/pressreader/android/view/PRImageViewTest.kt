/*
 * Measures PRImageView with vertical fill off, a 300 by 400 bitmap, an exact width of 600 px and a
 * height of at most 2000 px, first without and then with a maximum height.
 */
package com.evsanor.pressreader.android.view

import android.app.Application
import android.graphics.Bitmap
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PRImageViewTest {

    @Test
    fun withoutVerticalFillTheHeightFollowsTheCoverUpToTheMaxHeight() {
        val view = PRImageView(RuntimeEnvironment.getApplication())
        view.setImageBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888))
        view.setNeedFillVertically(false)
        val width = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST)

        view.measure(width, height)
        // The width scales the cover by 600 / 300 = 2, so its height becomes 400 × 2 = 800, which
        // is under the 2000 bound.
        assertEquals(800, view.measuredHeight)

        // A 500-px maximum caps the 800 computed above once the view is measured again.
        view.setMaxHeight(500)
        view.measure(width, height)
        assertEquals(500, view.measuredHeight)
    }
}

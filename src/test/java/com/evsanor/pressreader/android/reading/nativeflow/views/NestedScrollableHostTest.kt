/*
 * Checks that NestedScrollableHost lets a horizontal carousel keep the drags it can scroll and
 * hands the others to the ViewPager2 around it. A page view sits inside the pager's own
 * RecyclerView and records the last value passed to its requestDisallowInterceptTouchEvent. The
 * host, inflated from its app layout, is laid out at 200 by 100 px around a carousel of five
 * 100-px items, so from its start the carousel can scroll forward but not back. The drag helper
 * sends a down and a move straight to onInterceptTouchEvent, and the recorded value shows whether
 * the pager was held off.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.app.Application
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evsanor.pressreader.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NestedScrollableHostTest {

    @Test
    fun carouselKeepsDragsItCanScrollAndLeavesThePagerTheRest() {
        val context = RuntimeEnvironment.getApplication()
        // Starts as null rather than false, so a drag that never reaches the page fails both
        // asserts instead of passing the second one.
        var pagerHeld: Boolean? = null
        // Overriding the page's method lets the test see the request directly, without running a
        // real pager's touch handling.
        val page = object : FrameLayout(context) {
            override fun requestDisallowInterceptTouchEvent(disallow: Boolean) { pagerHeld = disallow }
        }
        (ViewPager2(context).getChildAt(0) as ViewGroup).addView(page) // a page inside the pager
        // The page is passed only to supply layout params; attachToRoot is false, so the host is
        // added by hand on the next line.
        val host = LayoutInflater.from(context).inflate(R.layout.viewpager2_nested_books, page, false) as NestedScrollableHost
        page.addView(host)
        host.findViewById<RecyclerView>(R.id.nested_books_carousel).apply {
            // Five items of 100 px in a 200-px-wide viewport give 500 px of content, or 300 px of
            // forward scroll and none backwards at offset 0.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 5
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
        }
        // Measuring and laying out makes the RecyclerView create and place its children, so its
        // horizontal scroll checks work on real extents.
        host.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        host.layout(0, 0, 200, 100)

        // At the carousel's start a drag to the left scrolls it: the pager is held off.
        drag(host, 150f, 100f)
        // Going from 150 to 100 moves the finger 50 px to the left, which asks the carousel to
        // scroll forward, and it can.
        assertEquals(true, pagerHeld)
        // A drag to the right has nothing to scroll back to: the pager takes it.
        drag(host, 50f, 100f)
        assertEquals(false, pagerHeld)
    }

    /**
     * Each drag starts with its own down event, so the two calls are separate gestures; y stays at
     * 50 so the movement is purely horizontal, and no up event is sent.
     */
    private fun drag(host: NestedScrollableHost, fromX: Float, toX: Float) {
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50f, 0))
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 50f, 0))
    }
}

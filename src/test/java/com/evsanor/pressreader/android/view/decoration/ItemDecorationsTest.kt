/*
 * Checks the offsets that three item decorations give the rows of a real RecyclerView under
 * Robolectric. The offsets helper builds a list with a linear layout manager in the given
 * orientation and layout direction, one decoration, and an adapter whose view type equals the
 * position, so viewOf can choose a view for each row. It then measures and lays the list out at
 * 1000 by 1000 and asks the layout manager for each attached child's decoration insets, in child
 * order.
 */
package com.evsanor.pressreader.android.view.decoration

import android.app.Application
import android.content.pm.ApplicationInfo
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.oem.onboarding.fragment.VerticalSpaceDecorator
import com.evsanor.pressreader.android.publications.view.decoration.VerticalDividerItemDecoration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The offsets each decoration gives the rows of a laid-out list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemDecorationsTest {

    /**
     * Robolectric's application; the RTL test changes its applicationInfo flags on this same
     * instance.
     */
    private val context = RuntimeEnvironment.getApplication()

    private fun offsets(decoration: RecyclerView.ItemDecoration, count: Int, horizontal: Boolean = false, rtl: Boolean = false,
                        viewOf: (Int) -> View = { View(context) }): List<Rect> {
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
            layoutDirection = if (rtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            addItemDecoration(decoration)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = count
                // Each position gets its own view type, so onCreateViewHolder receives the
                // position and viewOf can pick a TextView for row 0 only.
                override fun getItemViewType(position: Int) = position
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(viewOf(viewType).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
            // Without an explicit measure and layout nothing would be attached, childCount would
            // be 0 and the helper would return an empty list.
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 1000)
        }
        // Children come in layout order, which matches adapter order here because reverseLayout is
        // false and nothing is scrolled.
        return (0 until list.childCount).map { Rect().also { r -> list.layoutManager!!.calculateItemDecorationsForChild(list.getChildAt(it), r) } }
    }

    @Test
    fun horizontalSpacesGoBetweenItemsOnTheLeadingSide() {
        assertEquals(listOf(0, 8, 8), offsets(HorizontalSpacesItemDecoration(8), 3, horizontal = true).map { it.left })

        // Without FLAG_SUPPORTS_RTL the framework resolves the layout direction back to LTR, and
        // the RTL case would only repeat the first one.
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_SUPPORTS_RTL
        val rtl = offsets(HorizontalSpacesItemDecoration(8), 3, horizontal = true, rtl = true)
        // In RTL the leading side is the right: position 0 still gets no space and the next two
        // get 8 each, with nothing on the left.
        assertEquals(listOf(0, 8, 8), rtl.map { it.right })
        assertEquals(listOf(0, 0, 0), rtl.map { it.left })
    }

    @Test
    fun onboardingGapSkipsTheIgnoredHeaderClass() {
        val decorator = VerticalSpaceDecorator(12).apply { setIgnoredClasses(listOf(TextView::class.java)) }
        val rows = offsets(decorator, 3) { if (it == 0) TextView(context) else View(context) }
        // Row 0 is a TextView, an ignored class, so it gets 0; the two plain Views each get the 12
        // px gap below them.
        assertEquals(listOf(0, 12, 12), rows.map { it.bottom })
    }

    @Test
    fun dividerSpaceUnderEveryRowButTheLast() {
        val rows = offsets(VerticalDividerItemDecoration(context, 0xFF000000.toInt(), 2f), 3)
        // The thickness is taken as dp and converted by the screen density, then truncated; for
        // example, density 1.5 gives 3 px.
        val dividerPx = (2 * context.resources.displayMetrics.density).toInt()
        assertEquals(listOf(dividerPx, dividerPx, 0), rows.map { it.bottom })
    }
}

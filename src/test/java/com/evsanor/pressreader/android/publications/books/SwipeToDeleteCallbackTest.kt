/*
 * Drives the book reader's highlight and bookmark lists with synthetic horizontal swipes and
 * checks which rows reach the bound delete callback. Each test binds two items to a freshly set-up
 * view, then idles the main looper so the RecyclerView lays out its rows, and swipes the top
 * child. After a delete, the next row moves to the top, so repeated left swipes remove items in
 * list order. A right swipe must leave both items in place. When the list empties, the empty-text
 * view is shown and the list is gone.
 */
package com.evsanor.pressreader.android.publications.books

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.model.BookBookmarks
import com.evsanor.pressreader.android.core.model.BookHighlights
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.core.model.BookSingleLocation
import com.evsanor.pressreader.android.publications.books.view.BookBookmarksView
import com.evsanor.pressreader.android.publications.books.view.BookHighlightsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Date

/**
 * A plain Application is used in place of the app's own, so the views run without the app's
 * startup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwipeToDeleteCallbackTest {

    private val location = BookSingleLocation("ch1.xhtml", "/4/2", 250, 0, "text/html", "phone")

    private fun highlight(id: String) = BookSingleHighlight(id, "Chapter 1", "A line $id", "3", location, location, "#FFFF00", Date(0))

    @Test
    fun swipingAHighlightLeftDeletesItAndRightLeavesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = BookHighlightsView(activity)
        activity.setContentView(view)
        val deleted = mutableListOf<String>()
        // The last lambda is the delete callback; it records ids, so the test can check both which
        // rows were deleted and in what order.
        view.bind(BookHighlights(1, listOf(highlight("h1"), highlight("h2"))), 1000, BookReaderLocationCalculator(AppConfiguration(activity)), {}) { deleted += it.id }
        val list = view.findViewById<RecyclerView>(R.id.highlights_recycler_view)
        val empty = view.findViewById<View>(R.id.empty_highlights_text_view)
        shadowOf(Looper.getMainLooper()).idle()

        swipe(list, toRight = true)
        assertEquals(emptyList<String>(), deleted)
        assertEquals(2, list.adapter!!.itemCount)

        // the second swipe deletes the row that has moved up, not the first one again
        swipe(list, toRight = false)
        swipe(list, toRight = false)
        assertEquals(listOf("h1", "h2"), deleted)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun swipingTwoBookmarksAwayDeletesEachOfThem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bookmarks = BookBookmarksView(activity)
        activity.setContentView(bookmarks)
        val deleted = mutableListOf<String>()
        bookmarks.bind(BookBookmarks(1, listOf("b1", "b2").map { BookSingleBookmark(it, "A line $it", "3", Date(0), location, location) }), 1000, BookReaderLocationCalculator(AppConfiguration(activity)), {}) { deleted += it.title }
        shadowOf(Looper.getMainLooper()).idle()
        val bookmarkList = bookmarks.findViewById<RecyclerView>(R.id.bookmarks_recycler_view)
        swipe(bookmarkList, toRight = false)
        swipe(bookmarkList, toRight = false)
        assertEquals(listOf("b1", "b2"), deleted)
    }

    private fun swipe(list: RecyclerView, toRight: Boolean) {
        val row = list.getChildAt(0)
        val y = row.top + row.height / 2f
        // The five x positions span 800 pixels: left swipes run from 900 down to 100, and right
        // swipes the reverse.
        val xs = if (toRight) listOf(100f, 120f, 400f, 700f, 900f) else listOf(900f, 880f, 600f, 300f, 100f)
        val start = SystemClock.uptimeMillis()
        xs.forEachIndexed { i, x ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; xs.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // All events share the down time start and are 10 ms apart, so the gesture lasts 40
            // ms; y stays on the middle of the first child's row.
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10L, action, x, y, 0))
        }
        // Two seconds of idle time let everything the swipe posts run, including the removal from
        // the adapter, before the next swipe reads child 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }
}

/*
 * Drives the app from launch under Robolectric: it dismisses the start prompts, opens each tab,
 * the sign-in and settings screens, and the order screen, and checks the controls on each one.
 * Each step goes through tap, which first vets the target with fault, then sends a down and up
 * touch at its centre and runs settle to drain the main looper. check walks the shown view tree,
 * narrowing a visible rectangle at each scrolling container, and collects messages from fault.
 * fault uses place for window coordinates, and hit, reaches and underAnotherScreen to decide
 * whether a touch at a control's centre lands on that control.
 */
package com.evsanor.pressreader.android.oem

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A new user's walk from the start on a phone of 360 x 740 dp, by touch: the prompts over home, each tab, and the screens
 * a touch away from them. On each screen every shown control has a size, lies on the screen (or in its scrolling list),
 * has a word or an image, and is what a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    /**
     * Set at the start of the test, before any helper reads it, since every helper reaches views
     * through it.
     */
    private lateinit var main: Main

    @Test
    fun screensWithinThreeTouchesOfTheStartAreUsable() {
        main = MainStart.startMain().get()
        settle()
        // Each answer is tried once, in order. If no prompt is open, or the prompt has no button
        // with that text, continue moves on to the next answer, so zero, one or two prompts may be
        // dismissed.
        for (answer in intArrayOf(R.string.maybe_later, R.string.btn_cancel)) {
            val prompt = main.dialogRouter!!.topFragment?.view ?: continue
            check("prompt")
            tap(find(prompt) { it is TextView && it.text.toString() == main.getString(answer) } ?: continue)
        }
        val tabs = main.findViewById<ViewGroup>(R.id.navigation_bar)!!
        assertEquals("tabs", 4, tabs.childCount)
        ReaderStart.await("the home screen") { main.mainRouter?.topBaseFragment is OemHomeFragment }
        check("home")
        // Starts at 1 because tab 0 is home, which was already checked, so with four tabs it
        // visits 1, 2 and 3. Only tab 1 waits for the catalog list to fill with rows.
        for (i in 1 until tabs.childCount) {
            tap(tabs.getChildAt(i))
            if (i == 1) ReaderStart.await("the catalog's rows") { main.findViewById<RecyclerView>(R.id.publications_sections)!!.childCount > 0 }
            check("tab $i")
        }
        // Each item is looked up by its exact text anywhere in the window, and !! fails the test
        // if it is not there. Going back and settling returns to the tab that was shown before.
        for (item in intArrayOf(R.string.sign_in, R.string.more_settings)) {
            tap(find(main.window.decorView) { it is TextView && it.text.toString() == main.getString(item) }!!)
            check(main.getString(item))
            @Suppress("DEPRECATION") // Main handles the back key in onBackPressed
            main.onBackPressed()
            settle()
        }
        tap(tabs.getChildAt(0))
        // Taps the first ThumbnailView in depth-first order on the home screen.
        tap(find(main.mainRouter!!.topBaseFragment!!.requireView()) { it is ThumbnailView }!!)
        ReaderStart.await("the order screen") { main.dialogRouter!!.topFragment is OemOrderFragment }
        check("order")
    }

    /**
     * Ten rounds of a 30 ms sleep, each followed by running main-looper tasks due within 100 ms,
     * so posted work and short animations finish before the next step.
     */
    private fun settle() {
        repeat(10) {
            Thread.sleep(30)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
    }

    /** Touches [view] at its centre, as a finger would, once it is usable there. */
    private fun tap(view: View) {
        // Passing a null list means the target must lie wholly on the screen and be what its
        // centre reaches.
        val problem = fault(view, view.rootView, null)
        if (problem != null) throw AssertionError(problem)
        val (x, y) = centre(view)
        val time = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        // The up event comes 50 ms after the down at the same point, and both go to the root, so
        // the normal touch routing picks the receiver.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
        settle()
    }

    /**
     * Fails on each control of the shown screen (the top dialog, else the top screen and the tabs) that is 0 px, off the
     * screen, without a word or image, or covered where its list shows it.
     */
    private fun check(screen: String) {
        val root = main.window.decorView
        val dialog = main.dialogRouter!!.topFragment?.view?.takeIf { it.isShown }
        val faults = mutableListOf<String>()
        // Views that are GONE or INVISIBLE are skipped along with their subtrees. list is the
        // visible part of the nearest scrolling ancestors. For example, a RecyclerView at
        // 0,100–360,600 inside a scroll view showing 0,0–360,500 passes 0,100–360,500 to its
        // children.
        fun visit(view: View, list: Rect?) {
            if (view.visibility != View.VISIBLE) return
            if (view.isClickable && view.isEnabled) fault(view, root, list)?.let { faults += it }
            val inList = if (view is RecyclerView || view is ScrollView || view is NestedScrollView || view is HorizontalScrollView ||
                view is ViewPager || view is AbsListView || view is WebView) place(view).apply { if (list != null) intersect(list) } else list
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), inList)
        }
        // When a dialog is shown, only the dialog is checked. Otherwise the top screen and the tab
        // bar are checked.
        if (dialog != null) visit(dialog, null) else {
            visit(main.mainRouter!!.topFragment!!.requireView(), null)
            visit(main.findViewById<View>(R.id.navigation_bar)!!, null)
        }
        // Comparing with an empty list makes a failure print every fault message.
        assertEquals("$screen: unusable controls", emptyList<String>(), faults)
    }

    /** What makes [view] unusable: in a list ([list], the part of the screen it shows) it need only have a size there. */
    private fun fault(view: View, root: View, list: Rect?): String? {
        // The id name is left empty when the view has no id or the lookup throws.
        val name = "${view.javaClass.simpleName} ${runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")} at ${place(view).toShortString()}"
        val shown = list ?: Rect(0, 0, root.width, root.height)
        return when {
            // Only the first matching problem is reported. Inside a list, a control may lie partly
            // outside the shown area, but it must still have a size.
            view.width <= 0 || view.height <= 0 -> "$name is 0 px"
            list == null && !shown.contains(place(view)) -> "$name is off the screen"
            view is ImageView && view.drawable == null && view.background == null -> "$name has no image"
            view is TextView && view.text.isBlank() && view.compoundDrawablesRelative.all { it == null } &&
                (view !is MaterialButton || view.icon == null) && view.background == null -> "$name has no word"
            // The covered test runs only when the whole control lies within the shown area. It
            // passes when the view hit at the centre is the control or one of its descendants, or
            // when that view belongs to a screen opened over the control's screen.
            shown.contains(place(view)) && !reaches(hit(root, centre(view)), view) && !underAnotherScreen(view, hit(root, centre(view))) ->
                "$name is covered by ${hit(root, centre(view))}"
            else -> null
        }
    }

    private fun place(view: View): Rect {
        // Window coordinates, so rectangles from different branches of the tree can be compared.
        val at = IntArray(2).also(view::getLocationInWindow)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    private fun centre(view: View) = place(view).let { it.centerX() to it.centerY() }

    /** The view a touch at [point] goes to: the topmost clickable one there, as ViewGroup hands touches on. */
    private fun hit(view: View, point: Pair<Int, Int>): View? {
        if (view.visibility != View.VISIBLE || !place(view).contains(point.first, point.second)) return null
        if (view is ViewGroup) {
            // Children are tried from the highest z first and, at equal z, from the last drawn
            // first, so the topmost view wins.
            val children = (0 until view.childCount).map(view::getChildAt).withIndex()
                .sortedWith(compareByDescending<IndexedValue<View>> { it.value.z }.thenByDescending { it.index })
            for (child in children) hit(child.value, point)?.let { return it }
        }
        // A view that is not clickable returns null even if it holds the point, so the search
        // falls through to the views beneath it.
        return if (view.isClickable || view.isLongClickable) view else null
    }

    /** Whether [hit] belongs to a screen opened over the one that holds [view] (its own or a parent fragment's child). */
    private fun underAnotherScreen(view: View, hit: View?): Boolean {
        val screen = runCatching { FragmentManager.findFragment<Fragment>(view) }.getOrNull()
        val over = hit?.let { runCatching { FragmentManager.findFragment<Fragment>(it) }.getOrNull() } ?: return false
        // Climbs from the hit view's fragment through its parents. The result is true when any
        // fragment in that chain is a child of the control's fragment or shares its parent. For
        // two fragments that both have no parent, null === null also holds.
        return over !== screen && generateSequence(over) { it.parentFragment }.any { it.parentFragment === screen?.parentFragment || it.parentFragment === screen }
    }

    /**
     * Climbs the parents of hit until it meets view or runs out of View parents.
     */
    private fun reaches(hit: View?, view: View): Boolean = hit != null && (hit === view || reaches(hit.parent as? View, view))

    /**
     * Pre-order, depth-first search that returns the first match and never looks inside hidden
     * subtrees.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        view.visibility != View.VISIBLE -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}

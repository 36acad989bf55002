/*
 * Shows or hides a sticky view as a grid RecyclerView scrolls, using the toolbar's height to
 * decide when the item at position 2 counts as hidden under the toolbar.
 */
package com.evsanor.pressreader.android.oem.home.view

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ToolbarBackgroundOnScroll(
    private val toolbar: Toolbar,
    private val sticky: View
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        handleOnScrolled(recyclerView)
    }

    private fun handleOnScrolled(recyclerView: RecyclerView) {
        val shouldDisplaySticky = recyclerView.shouldDisplaySticky()

        val visibility = if (shouldDisplaySticky) View.VISIBLE else View.INVISIBLE
        sticky.visibility = visibility
    }

    /**
     * Requires a GridLayoutManager; any other layout manager, or none, makes the cast throw.
     */
    private fun RecyclerView.shouldDisplaySticky(): Boolean {
        (layoutManager as GridLayoutManager).let { lm ->
            val firstVisibleItem = lm.findFirstVisibleItemPosition()
            // If position 2 has no view it counts as passed. Example: with a 56 px toolbar, a top
            // of -60 gives -60 <= -56, which is true.
            val secondIsOnScreen = lm.findViewByPosition(2)?.top?.let { t -> t <= -toolbar.height } ?: true
            return (firstVisibleItem >= 2 && secondIsOnScreen) // only show sticky once the item at position 2 has scrolled under the toolbar
        }
    }

}

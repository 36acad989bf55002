package com.evsanor.pressreader.android.extenstions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load

fun View.toGone() {
    visibility = View.GONE
}

fun View.toVisible() {
    visibility = View.VISIBLE
}

fun View.toInvisible() {
    visibility = View.INVISIBLE
}

fun Context.getLayoutInflater(): LayoutInflater = LayoutInflater.from(this)

/**
 * The JvmName is needed because the layoutInflater getter below also compiles to
 * getLayoutInflater(View).
 */
@JvmName("getViewLayoutInflater")
fun View.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Context.getColorStateListCompat(@ColorRes id: Int): ColorStateList? = ContextCompat.getColorStateList(this, id)

/**
 * Runs [action] once the view is laid out: at once when it already is and no layout is pending,
 * otherwise after its next layout.
 */
fun View.doOnLayoutCompat(action: (View) -> Unit) {
    // isLaidOut alone is not enough: a pending layout may still change the size, so that case
    // waits too.
    if (isLaidOut && !isLayoutRequested) {
        action(this)
        return
    }
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // removeOnGlobalLayoutListener throws on an observer that is no longer alive.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            action(this@doOnLayoutCompat)
        }
    })
}

/**
 * How many cells follow the last visible one; -1 when it cannot be told (no linear or grid layout
 * manager, nothing laid out yet).
 */
fun RecyclerView.getCellsUntilEnd(): Int {
    // GridLayoutManager extends LinearLayoutManager, so grids are counted. A staggered grid gives
    // -1.
    val layoutManager = layoutManager as? LinearLayoutManager ?: return -1
    val lastVisible = layoutManager.findLastVisibleItemPosition()
    if (lastVisible == RecyclerView.NO_POSITION) return -1
    // Example: 20 items with the last visible at position 14 gives 5.
    return layoutManager.itemCount - 1 - lastVisible
}

/**
 * How much of a toolbar of [toolbarHeight] pixels over the list is covered by the scrolled-away
 * first cell, from 0 (list at the top) to 1 (scrolled by the toolbar height or more).
 */
fun RecyclerView.getTopCellToolbarOverlap(toolbarHeight: Int): Float {
    val layoutManager = layoutManager as? LinearLayoutManager ?: return 0f
    val firstVisible = layoutManager.findFirstVisibleItemPosition()
    if (firstVisible == RecyclerView.NO_POSITION) return 0f
    // Once the first visible cell is past position 0, the first cell is fully scrolled away. A
    // height of zero or less also gives 1, so there is no division by it.
    if (firstVisible > 0 || toolbarHeight <= 0) return 1f
    val top = layoutManager.findViewByPosition(firstVisible)?.top ?: return 0f
    // Example: a top of -30 with a 120 px toolbar gives 0.25.
    return (-top.toFloat() / toolbarHeight).coerceIn(0f, 1f)
}

fun RecyclerView.removeAllDecoration() {
    // Always removes index 0, because the indices shift after each removal.
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

/**
 * True when [view], a descendant of this scroll view, is wholly inside the visible part.
 */
fun NestedScrollView.isViewVisible(view: View): Boolean {
    val scrollBounds = Rect()
    // The drawing rect is in content coordinates with the scroll offset included, the same space
    // relativeTop measures in.
    getDrawingRect(scrollBounds)
    val top = relativeTop(view)
    val bottom = top + view.height
    return scrollBounds.top <= top && scrollBounds.bottom >= bottom
}

/**
 * Scrolls smoothly until [view], a descendant of this scroll view, starts at the top.
 */
fun NestedScrollView.smoothScrollTo(view: View) {
    smoothScrollTo(0, relativeTop(view))
}

private fun NestedScrollView.relativeTop(view: View): Int {
    var top = 0
    var current: View? = view
    // Adds up each parent's top until this scroll view. If the view is not inside it, the walk
    // stops at the root.
    while (current != null && current != this) {
        top += current.top
        current = current.parent as? View
    }
    return top
}

/**
 * True when the laid-out text is cut with an ellipsis.
 */
fun TextView.isEllipsized(): Boolean {
    // Null before the text is laid out, so an unmeasured view gives false.
    val layout = layout ?: return false
    for (line in 0 until layout.lineCount) {
        if (layout.getEllipsisCount(line) > 0) return true
    }
    return false
}

/**
 * Loads the SVG logo at [url] into this view.
 */
fun ImageView.loadSvg(url: String) {
    load(url)
}

/*
 * View helpers: partial margin updates, padding from system-bar insets, trimmed text from a
 * TextInputLayout, on-screen position, and a lambda-based page-selection listener for ViewPager.
 */
package com.evsanor.pressreader.android.view.utils

import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout

fun View.setMargin(
    right: Int? = null,
    top: Int? = null,
    left: Int? = null,
    bottom: Int? = null
) {
    // Throws ClassCastException if the view's parent uses layout params without margins.
    val params = layoutParams as ViewGroup.MarginLayoutParams

    // A null argument keeps that side's current margin, so setMargin(top = 8) changes only the
    // top.
    params.rightMargin = right ?: params.rightMargin
    params.topMargin = top ?: params.topMargin
    params.leftMargin = left ?: params.leftMargin
    params.bottomMargin = bottom ?: params.bottomMargin

    // Reassigning layoutParams makes the view apply the changed margins.
    layoutParams = params
}

fun View.applyTopAndBottomWindowInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(
        this
    ) { _, insets ->
        val windowInsets = insets.toWindowInsets()

        if (windowInsets != null) {
            // Left and right padding are forced to 0, overwriting any padding set elsewhere.
            setPadding(
                0,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    windowInsets.getInsets(WindowInsets.Type.systemBars()).top
                else
                    windowInsets.systemWindowInsetTop,
                0,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    windowInsets.getInsets(WindowInsets.Type.systemBars()).bottom
                else
                    windowInsets.systemWindowInsetBottom)
        }

        // Insets are returned unconsumed, so child views still receive them.
        insets
    }
}

/**
 * The default predicate trims every character at or below a space, control characters included; a
 * null layout or edit text yields "".
 */
fun TextInputLayout?.getTextTrimmed(predicate: (Char) -> Boolean = { it <= ' ' }): String {
    val text = this?.editText?.text?.toString() ?: return ""

    return text.trim(predicate)
}

val View.screenLocation: Point get() {
    val locationArr = intArrayOf(0, 0)
    // Fills the array with the view's x and y in screen coordinates.
    getLocationOnScreen(locationArr)

    return Point(locationArr[0], locationArr[1])
}

fun ViewPager.setOnPageSelectedListener(func: (Int) -> Unit) {
    this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // Only page selection reaches the callback; scroll events are ignored.
        override fun onPageSelected(position: Int) {
            func.invoke(position)
        }
    })
}

fun View.applyTopWindowInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(
        this
    ) { v, insets ->
        val systemWindowInsetTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        // Only the top padding follows the system bars; the other sides are reset to 0.
        v.setPadding(0, systemWindowInsetTop, 0, 0)
        insets
    }
}

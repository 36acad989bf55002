/*
 * Maps fling gestures to scroll callbacks: the axis with the larger speed picks vertical or
 * horizontal, and the sign of that velocity picks the direction.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import android.view.GestureDetector
import android.view.MotionEvent

internal class GestureListener(
    private val isSectionNavigationSupported: Boolean,
    private val scrollRight: (() -> Unit)?,
    private val scrollLeft: (() -> Unit)?,
    private val scrollUp: (() -> Unit)?,
    private val scrollDown: (() -> Unit)?
) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // A tie goes vertical; for example, vx=300 and vy=-300 calls scrollDown.
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            when {
                // Vertical flings are swallowed without action when section navigation is off.
                !isSectionNavigationSupported -> Unit

                velocityY < 0 -> (scrollDown ?: return true).invoke()
                else -> (scrollUp ?: return true).invoke()
            }
        } else {
            when {
                // A leftward fling (negative vx) calls scrollRight.
                velocityX < 0 -> scrollRight?.invoke()
                else -> scrollLeft?.invoke()
            }
        }

        // True even when no callback ran, so every fling counts as handled.
        return true
    }
}

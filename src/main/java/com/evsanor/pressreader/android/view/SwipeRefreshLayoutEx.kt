/*
 * A SwipeRefreshLayout that stops intercepting a touch once the finger has moved sideways more
 * than the system touch slop from where it went down, which leaves horizontal drags with the child
 * view. All other events follow the normal SwipeRefreshLayout intercept rules.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshLayoutEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var prevX = 0f

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                prevX = event.x
            }

            MotionEvent.ACTION_MOVE -> {
                // Distance is measured from the ACTION_DOWN point, not from the previous move.
                // With a slop of 16 px, a 20 px drift returns false.
                val dX = Math.abs(event.x - prevX)
                if (dX > touchSlop) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}

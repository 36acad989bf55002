/*
 * Declares one callback that takes a MotionEvent and returns a Boolean result.
 */
package com.evsanor.pressreader.android.view

import android.view.MotionEvent

interface InterceptTouchListener {
    fun onInterceptTouchEvent(ev: MotionEvent): Boolean
}

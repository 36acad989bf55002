package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * FrameLayout that lets a listener see (and optionally take) every touch before its children.
 */
class FrameLayoutInterceptingTouches @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var interceptTouchListener: InterceptTouchListener? = null

    fun setInterceptTouchListener(listener: InterceptTouchListener?) {
        interceptTouchListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val listener = interceptTouchListener ?: return super.onInterceptTouchEvent(ev)
        return listener.onInterceptTouchEvent(ev)
    }
}

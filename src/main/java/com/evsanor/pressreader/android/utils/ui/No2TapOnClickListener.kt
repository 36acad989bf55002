/*
 * Click listener that forwards a click only if at least a second has passed since the last
 * forwarded one.
 */
package com.evsanor.pressreader.android.utils.ui

import android.os.SystemClock
import android.view.View

abstract class No2TapOnClickListener : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Dropped clicks leave the timer alone: clicks at 5000, 5600 and 6100 ms forward the first
        // and the last.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View)
}

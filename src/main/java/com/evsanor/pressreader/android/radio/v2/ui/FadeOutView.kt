/*
 * Animates alpha linearly from 1 to 0 over 1000 ms, so the view jumps to full opacity first; its
 * visibility stays unchanged.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

internal fun View.fadeOutView() {
    ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
        duration = 1000
        interpolator = LinearInterpolator()
    }.start()
}

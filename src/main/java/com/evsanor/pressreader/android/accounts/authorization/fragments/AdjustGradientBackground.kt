/*
 * Positions the gradient view vertically so it centres on the logo's vertical midpoint.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.view.View

internal class AdjustGradientBackground(
    private val logo: View,
    private val isTablet: Boolean,
    private val gradientBackground: View
) : Runnable {

    override fun run() {
        val imgPos = IntArray(2)
        logo.getLocationInWindow(imgPos)
        val yPos = if (isTablet) logo.y else imgPos[1].toFloat()
        // Halves use integer division; y 100, height 60, width 200 gives 30.
        gradientBackground.y =
            yPos + logo.height / 2 - gradientBackground.width / 2
    }

}

/*
 * Computes a tablet dialog width from a fixed cap, smaller in multi-window mode and converted by
 * GlobalConfiguration, never wider than the usable screen's shorter side.
 */
package com.evsanor.pressreader.android.util

import android.content.Context
import android.graphics.Point
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration

const val DIALOG_TABLET_MAX_WIDTH = 700
const val DIALOG_TABLET_SPLIT_MAX_WIDTH = 600

fun Context.getTabletScreenWidth(isInMultiWindow: Boolean = false): Int {
    val usableSize: Point = GlobalConfiguration.getAppUsableScreenSize(this)
    // Using the shorter side keeps the result valid in either orientation; a 1200x800 usable area
    // gives 800.
    val maxSize = usableSize.x.coerceAtMost(usableSize.y)

    val allowedMaxWidth = if (isInMultiWindow) DIALOG_TABLET_SPLIT_MAX_WIDTH else DIALOG_TABLET_MAX_WIDTH
    val maxWidth = GlobalConfiguration.getDimensionSize(allowedMaxWidth)

    // For example, if the converted cap is 900 and the shorter side is 800, the result is 800.
    return maxWidth.coerceAtMost(maxSize)
}

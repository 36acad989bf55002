/*
 * Pairs a normal icon, drawable or raw, with the drawable shown when selected.
 */
package com.evsanor.pressreader.android.oem.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

data class MenuIcon(
    @DrawableRes @RawRes val icon: Int,
    @DrawableRes val iconSelected: Int
)

/*
 * A Dp spacing scale, plus the composition local that carries it.
 */
package com.lanvinix.pressreader.android.presentation.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Spacings(
    val none: Dp = 0.dp,
    val tiny: Dp = 2.dp,
    val xTiny: Dp = 4.dp,
    val small: Dp = 8.dp,
    val xSmall: Dp = 12.dp,
    val medium: Dp = 16.dp,
    val xMedium: Dp = 20.dp,
    val xxMedium: Dp = 24.dp,
    val large: Dp = 32.dp,
)

/**
 * Defaults to Spacings() when no provider exists; because it is static, a changed value recomposes
 * the whole provided subtree.
 */
val LocalSpacings = staticCompositionLocalOf { Spacings() }

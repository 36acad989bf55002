/*
 * Gives composables read access to the spacings and colors that the enclosing PressReaderTheme
 * composable provides.
 */
package com.lanvinix.pressreader.android.presentation.ui.theme

import androidx.compose.runtime.Composable

object PressReaderTheme {

    val spacings: Spacings
        @Composable
        get() = LocalSpacings.current

    val colors: PressReaderColors
        @Composable
        get() = LocalPressReaderColors.current
}

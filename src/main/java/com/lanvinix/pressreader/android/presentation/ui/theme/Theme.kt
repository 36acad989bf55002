/*
 * Provides spacings and colors as composition locals, then applies MaterialTheme with the same
 * colors converted, so the theme accessors and Material components match.
 */
package com.lanvinix.pressreader.android.presentation.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun PressReaderTheme(
    colors: PressReaderColors = if (isSystemInDarkTheme()) {
        darkPressReaderColors()
    } else {
        lightPressReaderColors()
    },
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalSpacings provides Spacings(),
        LocalPressReaderColors provides colors,
    ) {
        MaterialTheme(
            colorScheme = colors.toMaterial3Color(),
            typography = typography,
            content = content,
        )
    }
}

/*
 * Holds the app's full set of named theme colours and converts them into a Material 3 ColorScheme
 * for Material components to read. isLight chooses which Material builder is used, so any role not
 * passed in takes that builder's light or dark default.
 */
package com.lanvinix.pressreader.android.presentation.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

data class PressReaderColors(
    val isLight: Boolean,
    val colorPrimary: Color,
    val colorPrimaryVariant: Color,
    val colorOnPrimary: Color,

    val colorSecondary: Color,
    val colorSecondaryVariant: Color,
    val colorOnSecondary: Color,

    val colorSurface: Color,
    val colorOnSurface: Color,

    val colorBackground: Color,
    val colorOnBackground: Color,

    val colorError: Color,
    val colorOnError: Color,
    val colorOnOverlay: Color,
    val colorOverlays: Color,

    val colorControlNormal: Color,
    val colorDivider: Color,
    val colorTextSecondary: Color,

    val colorNavigationBar: Color,
    val colorCarouselStandoutBackground: Color
) {
    /**
     * Only nine roles are passed on, so the variant, overlay, divider, control, secondary-text,
     * navigation-bar and carousel colours have no Material slot and must be read from
     * PressReaderColors directly. Both branches pass the same arguments, so the two schemes differ
     * only in the defaults they fill in.
     */
    fun toMaterial3Color(): ColorScheme {
        return if (isLight) lightColorScheme(
            primary = colorPrimary,
            onPrimary = colorOnPrimary,
            secondary = colorSecondary,
            onSecondary = colorOnSecondary,
            background = colorBackground,
            onBackground = colorOnBackground,
            surface = colorSurface,
            onSurface = colorOnSurface,
            error = colorError,
        ) else darkColorScheme(
            primary = colorPrimary,
            onPrimary = colorOnPrimary,
            secondary = colorSecondary,
            onSecondary = colorOnSecondary,
            background = colorBackground,
            onBackground = colorOnBackground,
            surface = colorSurface,
            onSurface = colorOnSurface,
            error = colorError,
        )
    }
}

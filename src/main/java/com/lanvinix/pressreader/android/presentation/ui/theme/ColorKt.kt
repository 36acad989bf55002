/*
 * Defines the light and dark palettes as PressReaderColors values, plus a composition local that
 * carries the active palette down the Compose tree. Both palettes use the same primary, primary
 * variant, on-primary, surface, error and on-error colours, and they differ in the rest.
 */
package com.lanvinix.pressreader.android.presentation.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The default of compositionLocalOf builds the light palette, so a read where no provider has set
 * a value gets light colours instead of failing.
 */
val LocalPressReaderColors: ProvidableCompositionLocal<PressReaderColors> = compositionLocalOf { lightPressReaderColors() }

fun lightPressReaderColors() = PressReaderColors(
    isLight = true,
    colorPrimary = Color(0xFF2BC48C),
    colorPrimaryVariant = Color(0xFF1E342B),
    colorOnPrimary = Color(0xFFFFFFFF),

    colorSecondary = Color(0xFFF9F9F9),
    colorSecondaryVariant = Color(0xFFFFFFFF),
    colorOnSecondary = Color(0xFF000000),

    colorSurface = Color(0xFFFFFFFF),
    colorOnSurface = Color(0xFF000000),

    colorBackground = Color(0xFFFFFFFF),
    colorOnBackground = Color(0xFF000000),

    colorError = Color(0xFFD73138),
    colorOnError = Color(0xFFFFFFFF),
    colorOnOverlay = Color(0xFF575757),
    colorOverlays = Color(0xFFE6E6E6),

    colorControlNormal = Color(0xFF797979),
    colorDivider = Color(0xFFD0D0D0),
    colorTextSecondary = Color(0xFF5E5E5E),

    colorNavigationBar = Color(0xFFF9F9F9),
    colorCarouselStandoutBackground = Color(0xFFEDEDED)
)

/**
 * The background reuses the primary variant colour. The carousel standout background has an alpha
 * byte of 0x26, which makes it a partly transparent white that tints whatever lies beneath, unlike
 * the opaque grey in the light palette.
 */
fun darkPressReaderColors() = PressReaderColors(
    isLight = false,
    colorPrimary = Color(0xFF2BC48C),
    colorPrimaryVariant = Color(0xFF1E342B),
    colorOnPrimary = Color(0xFFFFFFFF),

    colorSecondary = Color(0xFF1C1A1A),
    colorSecondaryVariant = Color(0xFF121213),
    colorOnSecondary = Color(0xFFFFFFFF),

    colorSurface = Color(0xFFFFFFFF),
    colorOnSurface = Color(0xFFFFFFFF),

    colorBackground = Color(0xFF1E342B),
    colorOnBackground = Color(0xFFFFFFFF),

    colorError = Color(0xFFD73138),
    colorOnError = Color(0xFFFFFFFF),
    colorOnOverlay = Color(0xFFFFFFFF),
    colorOverlays = Color(0xFF2D2B2B),

    colorControlNormal = Color(0xFF858585),
    colorDivider = Color(0xFF353434),
    colorTextSecondary = Color(0xFF8A8A8A),

    colorNavigationBar = Color(0xFF121213),
    colorCarouselStandoutBackground = Color(0x26FFFFFF)
)

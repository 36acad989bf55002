/*
 * Maps each details-screen icon entry to a Material vector. The composable draws the chosen
 * entry's vector with the given description and tint.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons of the details screen, each drawn from a Material vector.
 */
enum class EvolveIcon(val imageVector: ImageVector) {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts.
     */
    Back(Icons.AutoMirrored.Filled.ArrowBack)
}

/**
 * A null contentDescription marks the icon as decorative for accessibility services.
 */
@Composable
fun EvolveIcon(icon: EvolveIcon, contentDescription: String?, tint: Color) {
    Icon(imageVector = icon.imageVector, contentDescription = contentDescription, tint = tint)
}

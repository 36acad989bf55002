/*
 * Modifier extensions for placeholders: a flat fill in the theme's overlays colour, a wrapper that
 * applies a modifier only when its condition holds, and a shimmer that sweeps a lighter band
 * across the overlays colour. asOverlays and shimmerEffect read the theme inside composed, so the
 * colour is resolved where the modifier is applied.
 */
package com.lanvinix.pressreader.android.presentation.ui.util

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme

/**
 * Fills the element with the theme's overlays colour (the grey of placeholders and error tiles).
 */
fun Modifier.asOverlays(): Modifier = composed {
    background(PressReaderTheme.colors.colorOverlays)
}

/**
 * Applies [modifier] only when [condition] holds.
 */
fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) then(modifier(Modifier)) else this

/**
 * A loading shimmer: a light band sweeping across the overlays colour.
 */
fun Modifier.shimmerEffect(): Modifier = composed {
    // width starts at 0 and is later set from the measured layout by onGloballyPositioned, and the
    // gradient offsets scale with it.
    var width by remember { mutableStateOf(0f) }
    val transition = rememberInfiniteTransition(label = "shimmer")
    // startX runs from -2 to 2 each second, then starts over. At a width of 300 the band's start
    // moves from -600 to 600 and its end from -300 to 900, so the band crosses the element and
    // leaves it again.
    val startX by transition.animateFloat(
        initialValue = -2f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(1000), RepeatMode.Restart),
        label = "shimmerX"
    )
    // The gradient has the base colour at both ends and a 0.4-alpha copy in the middle, which
    // gives the lighter band.
    val base = PressReaderTheme.colors.colorOverlays
    background(
        Brush.linearGradient(
            colors = listOf(base, base.copy(alpha = 0.4f), base),
            start = Offset(startX * width, 0f),
            end = Offset(startX * width + width, 0f)
        )
    ).onGloballyPositioned { width = it.size.width.toFloat() }
}

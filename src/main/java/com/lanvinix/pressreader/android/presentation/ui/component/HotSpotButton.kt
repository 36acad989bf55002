/*
 * Embeds the view-based HotSpotFloatingButton in Compose, tints its background with the theme's
 * secondary color and initializes it for the given hotzone Status.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import android.content.res.ColorStateList

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView

import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton

@Composable
fun HotSpotButton(
    modifier: Modifier = Modifier,
    status: Status
) {
    // The theme color is read here because the factory lambda is not a composable scope. toArgb
    // turns the Compose Color into the Int that ColorStateList.valueOf expects.
    val background = MaterialTheme.colorScheme.secondary.toArgb()

    AndroidView(
        factory = {
            HotSpotFloatingButton(it).apply {
                backgroundTintList = ColorStateList.valueOf(background)
                initResource(status)
            }
        },
        modifier = modifier
    )
}

/*
 * Draws a search field that only acts as a tap target and accepts no typing. It shows a search
 * icon and a hint text on a rounded overlay-colored strip. Tapping anywhere on the strip calls
 * onSearchClicked.
 */
package com.lanvinix.pressreader.android.presentation.ui.component.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme

import com.evsanor.pressreader.android.catalog.R

/**
 * The caller's modifier comes first in the chain, so any padding or size it sets wraps the fixed
 * 38dp height and full width applied here.
 */
@Composable
fun CatalogSearchView(
    modifier: Modifier = Modifier,
    onSearchClicked: () -> Unit
) {
    // The click handler spans the whole row, so the icon and the text add no separate targets. Its
    // ripple indication is bounded and is remembered along with the interaction source.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(38.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = true),
                onClick = { onSearchClicked() }
            )
            .background(
                color = PressReaderTheme.colors.colorOverlays,
                shape = RoundedCornerShape(4.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description lets accessibility services announce the icon. The start padding
        // puts it 8dp in from the row's left edge.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_search),
            contentDescription = stringResource(R.string.main_search),
            modifier = Modifier.padding(start = 8.dp),
            tint = PressReaderTheme.colors.colorOnOverlay
        )
        // The hint text sits 8dp after the icon and has no end padding.
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = stringResource(id = R.string.publications_stories_interests),
            color = PressReaderTheme.colors.colorOnOverlay,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

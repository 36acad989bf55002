/*
 * Draws the grid cell shown in place of a publication that could not be loaded: a cover-sized
 * panel with a tinted refresh icon and retry text, then an 8dp gap and a thin bar below it. The
 * whole cell is one click target, so a tap on any part of it calls onRetryClick.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.util.asOverlays

@Composable
fun PublicationGridItemError(
    modifier: Modifier = Modifier,
    onRetryClick: () -> Unit,
) {
    // A bounded ripple stays inside the cell's bounds. The interaction source is remembered so the
    // same instance survives recompositions and the ripple state is kept.
    val indication = rememberRipple(bounded = true)
    val interactionSource = remember { MutableInteractionSource() }
    // The click handler sits on the outer column, so the gap and the bar below the panel also
    // trigger a retry.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onRetryClick,
            )
    ) {
        // With aspectRatio(0.8f), height equals width divided by 0.8, so a 160dp-wide cell gets a
        // 200dp-tall panel. The panel is clipped with the same corner radius resource as the bar
        // before asOverlays is applied.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.8f)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .asOverlays(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is tinted with the theme's primary color, whatever colors the drawable
            // itself uses.
            Image(
                painter = painterResource(id = R.drawable.ic_refresh),
                contentDescription = "Refresh",
                modifier = Modifier,
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
            )
            Text(
                text = stringResource(id = R.string.error_try_again),
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleMedium
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The bar is full width and 20dp high, with the same clipping and asOverlays treatment as
        // the panel above it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .asOverlays()
        )
    }
}

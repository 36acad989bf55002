/*
 * Draws a publication cell that shows a load error and retries when tapped anywhere. The outer
 * column takes the cell's fixed width and full height and carries the click handler with a bounded
 * ripple. Inside it, a rounded block the height of the cover centres a tinted refresh icon above a
 * try-again message. An 8 dp gap and a 20 dp rounded bar follow the block, and both the block and
 * the bar are shaded by asOverlays.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.util.asOverlays

@Composable
fun PublicationItemError(
    modifier: Modifier = Modifier,
    onRetryClick: () -> Unit,
) {
    // The caller's modifier is applied first, so its settings come before the fixed cell size. The
    // clickable sits on this outer column, so taps on the gap and the bar also call onRetryClick.
    Column(
        modifier = modifier
            .width(dimensionResource(R.dimen.publications_publication_cell_width))
            .height(dimensionResource(R.dimen.publications_publication_cell_full_height))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = true),
                onClick = onRetryClick,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This block uses the cover-only height, not the full cell height, so the icon and text
        // are centred within the cover area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.publications_publication_cell_height))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .asOverlays(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_refresh),
                contentDescription = "Refresh",
                modifier = Modifier,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )

            Text(
                text = stringResource(R.string.error_try_again),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSecondary,
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .asOverlays(),
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PublicationItemErrorPreview() {
    // A no-op lambda is enough here because the preview only renders the cell.
    PublicationItemError(onRetryClick = {})
}

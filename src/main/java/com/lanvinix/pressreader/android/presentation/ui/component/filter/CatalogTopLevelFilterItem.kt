/*
 * Renders one top-level catalog filter as a rounded, shadowed, clickable chip with a remotely
 * loaded icon followed by its title. The chip records its own top-left position in root
 * coordinates whenever layout places it, and every click hands the caller both the item and that
 * position. The icon is fetched asynchronously with a crossfade, and a local placeholder drawable
 * is shown until it arrives.
 */
package com.lanvinix.pressreader.android.presentation.ui.component.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.util.asOverlays

/**
 * Keeps no state about selection; what a click does is left to onFilterClicked.
 */
@Composable
fun CatalogTopLevelFilterItem(
    item: CatalogTopLevelFilterItem,
    onFilterClicked: (CatalogTopLevelFilterItem, Offset) -> Unit,
    modifier: Modifier = Modifier
) {
    // Position of the button in the root, passed along with each click
    var filterButtonOffset by remember { mutableStateOf(Offset.Zero) }

    // Clip comes before clickable, so the bounded ripple is drawn inside the rounded corners
    // rather than as a plain rectangle.
    Row(
        modifier = modifier
            .height(dimensionResource(R.dimen.publication_filter_button_height))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
            .clickable(
                indication = rememberRipple(bounded = true),
                interactionSource = remember { MutableInteractionSource() },
                onClick = { onFilterClicked(item, filterButtonOffset) }
            )
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius))
            )
            .asOverlays()
            .onGloballyPositioned {
                // Runs after each layout pass, so the stored offset follows the chip when it
                // moves. A click that lands before the first layout reports Offset.Zero.
                filterButtonOffset = it.positionInRoot()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding is applied after size, so the 32dp box keeps 12dp as left inset and leaves the
        // image a 20dp by 32dp area.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(item.icon)
                .crossfade(true)
                .build(),
            contentDescription = item.title,
            modifier = Modifier
                .size(32.dp)
                .padding(start = 12.dp),
            placeholder = rememberAsyncImagePainter(
                ContextCompat.getDrawable(
                    LocalContext.current,
                    R.drawable.bg_publication_item_placeholder
                )
            )
        )

        // Together with the icon's 12dp start inset and the text's 12dp end inset, this gives the
        // chip 32dp of fixed horizontal spacing plus the icon and text widths.
        Spacer(modifier = Modifier.width(8.dp))

        // The 12dp end padding mirrors the icon's start inset, so the chip looks balanced on both
        // sides.
        Text(
            text = item.title,
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .padding(end = 12.dp)
        )
    }
}

/*
 * Renders one tappable row for a catalog filter entry: a small image loaded asynchronously with
 * Coil, the entry's display name, and its publication count, with a divider along the bottom edge.
 * A tap anywhere in the full-width box passes the same item back through onFilterClicked. The
 * composable keeps no state of its own beyond the remembered interaction source and click lambda.
 */
package com.lanvinix.pressreader.android.presentation.ui.component.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme

@Composable
fun CatalogCountryFilterItem(
    item: CatalogFilterItem,
    onFilterClicked: (CatalogFilterItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A bounded ripple keeps the press effect clipped to the row's bounds instead of spreading
    // past it.
    val ripple = rememberRipple(bounded = true)
    // Remembering the source keeps one instance across recompositions, so the ripple can follow a
    // press that is still in progress.
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on both the callback and the item, so the lambda is rebuilt when either changes;
    // without the item key a reused row could report the item it showed before.
    val clickable = remember(onFilterClicked, item) {
        { onFilterClicked(item) }
    }
    // A Box is used so the divider can be aligned to the bottom edge on top of the row's content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple,
                onClick = clickable,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp,
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The placeholder drawable is shown while the image loads, and crossfade animates the
            // swap to the loaded image.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = item.displayName,
                modifier = Modifier.size(32.dp),
                placeholder = rememberAsyncImagePainter(
                    ContextCompat.getDrawable(
                        LocalContext.current,
                        R.drawable.bg_publication_item_placeholder
                    )
                ),
            )
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) makes the name take all remaining width, which pushes the count to the
            // row's end.
            Text(
                modifier = Modifier
                    .weight(1f),
                text = item.displayName,
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleMedium,
            )
            // The count is shown as a plain decimal string with no grouping, so 123 reads "123".
            Text(
                text = item.publicationsCount.toString(),
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // Declared after the Row, so it is drawn over the row's bottom edge.
        HorizontalDivider(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            color = PressReaderTheme.colors.colorOverlays,
        )
    }
}

@Preview
@Composable
fun CatalogCountryFilterItemPreview() {
    // The click callback does nothing, so taps in the preview have no effect.
    CatalogCountryFilterItem(CatalogFilterItem(123L, "Test", 123, null), onFilterClicked = {})
}

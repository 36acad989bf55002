/*
 * Renders one row of the catalog language filter as a full-width tappable box, with the item's
 * display name at the start, its publication count at the end and a divider along the bottom edge.
 * Tapping anywhere in the row hands the same item back through the callback, so the caller decides
 * what selecting it means.
 */
package com.lanvinix.pressreader.android.presentation.ui.component.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme

@Composable
fun CatalogLanguageFilterItem(
    item: CatalogFilterItem,
    onFilterClicked: (CatalogFilterItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same source survives recomposition; the clickable uses it to report press
    // state to the bounded ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Children are stacked in a Box and placed only by alignment, so the name, count and divider
    // share one area instead of being laid out in sequence.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(bounded = true),
            ) {
                // Passes the whole item, not just its name, so the caller needs no lookup.
                onFilterClicked(item)
            },
        content = {
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .align(alignment = Alignment.CenterStart),
                text = item.displayName,
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .align(alignment = Alignment.CenterEnd),
                text = item.publicationsCount.toString(),
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleSmall,
            )
            HorizontalDivider(
                modifier = Modifier
                    .align(alignment = Alignment.BottomCenter)
                    .fillMaxWidth(),
                color = PressReaderTheme.colors.colorOverlays,
            )
        },
    )
}

@Composable
@Preview(showBackground = true)
fun CatalogLanguageFilterItemPreview() {
    // Uses a no-op callback, so taps in the preview do nothing.
    CatalogLanguageFilterItem(
        item = CatalogFilterItem(123L, "Test", 123, null),
        onFilterClicked = {}
    )
}

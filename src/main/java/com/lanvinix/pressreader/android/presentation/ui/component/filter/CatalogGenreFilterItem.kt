/*
 * Draws one row of the catalog genre filter list, with the filter's name at the left, its
 * publication count at the right and a divider along the bottom. Tapping anywhere on the row shows
 * a bounded ripple and passes the same filter back through onFilterClicked.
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

import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme

@Composable
fun CatalogGenreFilterItem(
    modifier: Modifier = Modifier,
    filter: CatalogFilterItem,
    onFilterClicked: (CatalogFilterItem) -> Unit,
) {
    // The caller's modifier comes first, so its size or padding also bounds the clickable area;
    // the interaction source is remembered so it survives recomposition.
    Box(
        modifier = modifier.fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = true),
            ) { onFilterClicked(filter) }
    ) {
        // Box stacks its children, so the name and the count are placed only by alignment and are
        // not measured against each other.
        Text(
            text = filter.displayName,
            modifier = Modifier
                .padding(
                    horizontal = PressReaderTheme.spacings.medium,
                    vertical = PressReaderTheme.spacings.xSmall,
                )
                .align(Alignment.CenterStart),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleMedium,
        )
        // The count is shown as its plain toString, so 12 renders as "12".
        Text(
            text = filter.publicationsCount.toString(),
            modifier = Modifier
                .padding(
                    horizontal = PressReaderTheme.spacings.medium,
                    vertical = PressReaderTheme.spacings.xSmall,
                )
                .align(Alignment.CenterEnd),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleSmall,
        )
        // The divider is pinned to the bottom edge and spans the full width.
        HorizontalDivider(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            color = PressReaderTheme.colors.colorOverlays
        )
    }
}

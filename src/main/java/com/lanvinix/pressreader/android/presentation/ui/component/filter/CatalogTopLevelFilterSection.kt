/*
 * Lays out a catalog filter section as a single horizontally scrolling row. Each entry in the
 * section's filters list becomes a CatalogTopLevelFilterItem. Any click is passed straight up
 * through onFilterClicked with its filter and Offset, so the section holds no state of its own.
 */
package com.lanvinix.pressreader.android.presentation.ui.component.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp

import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterSectionItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme

/**
 * Horizontal padding defaults to the theme's medium spacing on both edges, and callers can replace
 * it to line the row up with other content.
 */
@Composable
fun CatalogTopLevelFilterSection(
    filterItem: CatalogFilterSectionItem,
    onFilterClicked: (filter: CatalogTopLevelFilterItem, offset: Offset) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = PressReaderTheme.spacings.medium),
) {
    // fillMaxWidth is applied after the caller's modifier, so the row spans its available width;
    // items sit 8 dp apart, and an empty filters list gives an empty row.
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(filterItem.filters) { item ->
            CatalogTopLevelFilterItem(
                item = item,
                onFilterClicked = onFilterClicked,
            )
        }
    }
}

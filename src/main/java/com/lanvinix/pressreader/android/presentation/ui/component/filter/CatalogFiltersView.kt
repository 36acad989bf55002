/*
 * Shows the list of choices under one top-level catalog filter, either as a full-screen page with
 * a back bar on phones or as a fixed-size popup on tablets. On tablets the popup is placed just
 * below the filter button whose position the caller passes in. The row composable drawn for each
 * entry depends on the filter type, and every row reports taps through the same callback. Tapping
 * the surrounding backdrop, or the back arrow on phones, calls the close callback.
 */
package com.lanvinix.pressreader.android.presentation.ui.component.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import com.lanvinix.pressreader.android.presentation.ui.util.conditional
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration

@Composable
fun CatalogFiltersView(
    topLevelFilter: CatalogTopLevelFilterItem,
    offset: Offset,
    modifier: Modifier = Modifier,
    onFilterClicked: (CatalogFilterItem) -> Unit,
    onClose: () -> Unit
) {
    // The tablet check runs once and is then remembered, so later recompositions keep the first
    // answer even if the configuration reports something different.
    val isTablet by remember { mutableStateOf(GlobalConfiguration.isTablet()) }

    // The full-screen box is the tappable backdrop that closes the filter view when clicked.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable(onClick = onClose),
        contentAlignment = Alignment.TopStart,
    ) {
        // Dimension resources are read here, inside composition, because the offset lambda below
        // cannot read resources itself.
        val buttonHeight = dimensionResource(R.dimen.publication_filter_button_height)
        val popupHeight = dimensionResource(R.dimen.publication_filter_popup_height)
        val popupWidth = dimensionResource(R.dimen.publication_filter_popup_width)
        // The same size and offset logic is split into opposing conditions: phones fill the whole
        // screen, while tablets get the popup's fixed size and a position set from the offset.
        Column(
            modifier = modifier
                .conditional(!isTablet) {
                    fillMaxSize()
                }
                .conditional(isTablet) {
                    size(width = popupWidth, height = popupHeight)
                }
                .conditional(isTablet) {
                    // Example at density 2 with a 48dp button: an offset of (100px, 200px) becomes
                    // (50dp, 100dp), then y gains the button height to give 148dp, and the result
                    // is IntOffset(100, 296).
                    offset {
                        val x = offset.x.toDp()
                        val y = offset.y.toDp() + buttonHeight
                        IntOffset(x = x.roundToPx(), y = y.roundToPx())
                    }
                }
                .background(MaterialTheme.colorScheme.secondary)
        ) {
            // The title bar and the gap below it appear only in the full-screen phone layout,
            // since the tablet popup has no navigation.
            if (!isTablet) {
                TopAppBar(
                    title = {
                        Text(
                            text = topLevelFilter.title,
                            style = MaterialTheme.typography.titleLarge
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = onClose,
                            content = {
                                Icon(
                                    imageVector = Icons.Filled.ArrowBack,
                                    contentDescription = "Back"
                                )
                            }
                        )
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = PressReaderTheme.colors.colorOverlays,
                        titleContentColor = MaterialTheme.colorScheme.onSecondary
                    )
                )

                VerticalDivider(
                    modifier = Modifier.height(12.dp)
                )
            }

            // Category rows are spaced with the medium theme spacing, and rows of every other type
            // sit flush against each other.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = if (topLevelFilter.type == CatalogFilterType.Categories) {
                    Arrangement.spacedBy(PressReaderTheme.spacings.medium)
                } else {
                    Arrangement.spacedBy(PressReaderTheme.spacings.none)
                },
            ) {
                // Each item's id is its lazy-list key, so ids must be unique within the list or
                // the list throws; the keys also keep each row's state tied to its item when the
                // list changes.
                items(items = topLevelFilter.items, key = { it.id }) { filterItem ->
                    when (topLevelFilter.type) {
                        // Each row receives the shared click callback, so the caller handles a
                        // choice the same way whatever the filter type.
                        CatalogFilterType.Countries -> CatalogCountryFilterItem(
                            item = filterItem,
                            onFilterClicked = onFilterClicked
                        )
                        CatalogFilterType.Languages -> CatalogLanguageFilterItem(
                            item = filterItem,
                            onFilterClicked = onFilterClicked
                        )
                        // The genre row takes its item through a parameter named filter, unlike
                        // the other rows, which use item.
                        CatalogFilterType.Genres -> CatalogGenreFilterItem(
                            filter = filterItem,
                            onFilterClicked = onFilterClicked
                        )
                        else -> CatalogCategoryFilterItem(
                            item = filterItem,
                            onFilterClicked = onFilterClicked
                        )
                    }
                }
            }
        }
    }
}

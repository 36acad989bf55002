package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The catalog while its first categories load: a few category rows, each a title placeholder over
 * placeholderItemCount publication placeholders.
 */
@Composable
fun CatalogProgressPlaceholder(placeholderItemCount: Int, modifier: Modifier = Modifier) {
    // The spacing falls between every child, titles and rows alike. Three rows give six children
    // and five 16 dp gaps, 80 dp in all.
    Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        repeat(PLACEHOLDER_ROWS) { row ->
            PublicationTitleProgress(modifier = Modifier.padding(horizontal = 8.dp))
            // Only the first row is drawn as featured.
            CategoryProgressPlaceholder(itemCount = placeholderItemCount, isFeatured = row == 0)
        }
    }
}

private const val PLACEHOLDER_ROWS = 3

/*
 * Draws the catalog's top bar with a back button, a title and a search action, each calling back
 * to the caller. One scroll behaviour drives both TopAppBar's own scroll handling and the shadow
 * check on its content offset. The caller must attach that behaviour's nested scroll connection to
 * the scrolling content, or the offset stays 0f and the bar never gains its shadow.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PressReaderCatalogAppBar(
    scrollBehaviour: TopAppBarScrollBehavior,
    title: String,
    onSearchClick: () -> Unit,
    onBackClick: () -> Unit
) {
    TopAppBar(
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge
            )
        },
        // Elevate the bar only once content has scrolled beneath it
        modifier = Modifier.shadow((if (scrollBehaviour.state.contentOffset == 0f) 0 else 4).dp),
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            IconButton(onClick = onSearchClick) {
                Icon(Icons.Filled.Search, contentDescription = null)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.secondary,
            titleContentColor = MaterialTheme.colorScheme.onSecondary,
            scrolledContainerColor = MaterialTheme.colorScheme.secondary
        ),
        scrollBehavior = scrollBehaviour
    )
}

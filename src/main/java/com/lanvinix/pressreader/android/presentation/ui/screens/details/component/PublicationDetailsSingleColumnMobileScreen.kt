/*
 * Builds a publication details screen for phones: a Scaffold with a large collapsing top app bar
 * (title, navigation icon, actions) above a lazy grid of content. Scroll from the grid is routed
 * through a nested-scroll connection into the app bar's scroll behavior, which updates a shared
 * TopAppBarState. That state also decides whether the title shows its follow button. All user
 * input is forwarded upward through the single onAction callback.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.unit.dp

import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsUiState

/**
 * Holds no publication data of its own; uiState and onAction come from the caller, and only
 * scroll, app-bar and coroutine state are remembered here.
 */
@Composable
fun PublicationDetailsSingleColumnMobileScreen(
    uiState: PublicationDetailsUiState,
    onAction: (action: Action) -> Unit,
) {
    // Remembered across recompositions so the collapse offset survives; both the scroll behavior
    // and the follow-button flag read this same instance.
    val topAppBarState = rememberTopAppBarState()
    // With exitUntilCollapsed, scrolling the content up shrinks the bar to its collapsed height
    // but never moves it fully off screen.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(state = topAppBarState)
    // The follow button is only shown while the app bar is fully expanded
    val showFollowingButton by remember { derivedStateOf { topAppBarState.collapsedFraction == 0.0f } }
    // Tied to this composable's lifetime, so coroutines the grid content launches with it are
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Read from resources, so the count can differ by device configuration; with a value of 3,
    // each grid row holds three equal cells 16dp apart.
    val columns = integerResource(R.integer.publications_column_count)

    // Without the nestedScroll modifier, grid scrolls would never reach the scroll behavior, the
    // bar would not collapse, and the follow button would stay visible. The flag is passed as a
    // lambda so the title reads it itself, instead of this whole screen recomposing when it
    // changes.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
            .background(MaterialTheme.colorScheme.secondary),
        topBar = {
            LargeTopAppBar(
                title = {
                    PublicationDetailsTitle(
                        uiState = uiState,
                        onAction = onAction,
                        showFollowingButton = { showFollowingButton }
                    )
                },
                navigationIcon = {
                    PublicationDetailsNavigationIcon(onAction = onAction)
                },
                actions = {
                    PublicationDetailsActions(onAction = onAction)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.secondary,
                    scrolledContainerColor = MaterialTheme.colorScheme.secondary,
                    titleContentColor = MaterialTheme.colorScheme.onSecondary
                ),
                scrollBehavior = scrollBehavior
            )
        },
        content = { contentPadding ->
            val state = rememberLazyGridState()
            Box(
                modifier = Modifier.padding(contentPadding), contentAlignment = Alignment.TopStart
            ) {
                // The grid state is created inside the Scaffold content and passed to the grid
                // content together with the column count and scope.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.secondary)
                        .fillMaxSize(),
                    state = state,
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    content = {
                        PublicationDetailsGridContent(
                            uiState = uiState,
                            columns = columns,
                            onAction = onAction,
                            coroutineScope = coroutineScope,
                            state = state
                        )
                    }
                )
            }
        }
    )
}

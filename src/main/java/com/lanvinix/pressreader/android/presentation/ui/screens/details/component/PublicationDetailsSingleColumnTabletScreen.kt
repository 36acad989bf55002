/*
 * Builds the tablet layout of the publication details screen as a stateless composable: a top app
 * bar above a row that pairs an issue column with a narrow scrolling grid. Every value shown is
 * read from the passed PublicationDetailsUiState, so the screen redraws only when a new state
 * arrives. Every user event goes out through onAction, using helper functions such as
 * onOrderClick(onAction) that turn each child callback into an Action.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsUiState

/**
 * The opt-in is needed because TopAppBar and TopAppBarDefaults are marked experimental in Material
 * 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PublicationDetailsSingleColumnTabletScreen(
    uiState: PublicationDetailsUiState,
    onAction: (Action) -> Unit,
) {
    // The Scaffold's padding values are applied to the Row so the body starts below the top bar.
    // scrolledContainerColor matches containerColor, so the bar keeps the same secondary colour
    // when content scrolls beneath it.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondary),
        topBar = {
            TopAppBar(
                modifier = Modifier.shadow(4.dp),
                title = { publicationDetailsTitle(uiState, onAction) },
                navigationIcon = { publicationDetailsNavigationIcon(onAction) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.secondary,
                    scrolledContainerColor = MaterialTheme.colorScheme.secondary,
                    titleContentColor = MaterialTheme.colorScheme.onSecondary,
                )
            )
        }
    ) { paddingValues ->
        Row(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondary),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Left side: issue thumbnail and controls, taking the remaining width
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // fillMaxHeight with weight(1f) gives the thumbnail whatever height is left once
                // the controls below have taken their natural height. If issueInfoItem is null,
                // the safe calls pass null for all three of its values. Those values are passed
                // under the parameter names as they stand.
                IssueThumbnailView(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    imageUrl = uiState.issueInfoItem?.thumbnailUrl,
                    thumbnailUrl = uiState.issueInfoItem?.sponsor?.broughtBy,
                    countryLanguage = uiState.issueInfoItem?.countryLanguageTitle,
                    onThumbnailClicked = onThumbnailClick(onAction)
                )
                // isTabletLayoutUsed is fixed to true on this screen. The onIsSubscriptionsChecked
                // lambda is empty and sends no action, while subscription toggles reach onAction
                // through onSubscriptionsChecked.
                IssueControlsView(
                    modifier = Modifier.padding(top = 32.dp),
                    isTabletLayoutUsed = true,
                    calendarItems = uiState.calendarItems,
                    currentIssue = uiState.currentIssue,
                    orderButtonText = uiState.orderButtonText,
                    isOrderButtonVisible = uiState.isOrderButtonVisible,
                    isOrderButtonEnabled = uiState.isOrderButtonEnabled,
                    isAllPaymentOptionsVisible = uiState.isAllPaymentOptionsVisible,
                    isSubscriptionsChecked = uiState.isSubscriptionsChecked,
                    isSupplementVisible = uiState.isSupplementVisible,
                    isSupplementChecked = uiState.isSupplementChecked,
                    isSupplementEnabled = uiState.isSupplementEnabled,
                    issueDownloadState = uiState.issueDownloadState,
                    onIssueSelected = onDateSelected(onAction),
                    onSupplementChanged = onSupplementChanged(onAction),
                    onIsSubscriptionsChecked = {},
                    onDownloadIssueClicked = onOrderClick(onAction),
                    onPayClicked = onPaymentClick(onAction),
                    onSubscriptionsChecked = onSubscriptionsClick(onAction),
                    onSupplementChecked = onSupplementClick(onAction)
                )
            }

            // The grid has a fixed 220dp width, so the weighted left column takes the rest of the
            // Row. For example, a 1000dp row leaves 780dp for the column, or 716dp after its 32dp
            // padding on each side. GridCells.Fixed(1) stacks the items from issueGridContent in a
            // single column, 16dp apart.
            LazyVerticalGrid(
                modifier = Modifier.width(220.dp),
                contentPadding = PaddingValues(16.dp),
                columns = GridCells.Fixed(1),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                content = issueGridContent(uiState = uiState, onAction = onAction)
            )
        }
    }
}

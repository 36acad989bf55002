/*
 * Builds the parts of the publication details screen that the app bar and the lazy grid compose:
 * the masthead title with its optional follow button, the listen action, the click callbacks, and
 * the grid sections. Most callbacks wrap onAction in a handler class, so user input reaches the
 * screen as an Action; the supplement toggles go to IgnoreToggle or a no-op toggle instead.
 * PublicationDetailsGridContent puts the thumbnail and the issue controls across the full width
 * above the latest issues. issueGridContent reuses the same latest-issues section for the tablet
 * column, passing its own span for the full-width rows.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationGridItem
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationGridItemProgress
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem
import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Title of the mobile details app bar: the masthead, with the follow button while
 * [showFollowingButton] says the bar is fully expanded.
 */
@Composable
internal fun PublicationDetailsTitle(
    uiState: PublicationDetailsUiState,
    onAction: (Action) -> Unit,
    showFollowingButton: () -> Boolean,
) {
    // A Box rather than a Row keeps the masthead at the start while the follow button is pinned to
    // the end with align.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
        // Every masthead field is read through null-safe calls, so a state without issueInfoItem
        // passes three nulls and IssueTitleView draws nothing.
        IssueTitleView(
            colorImage = uiState.issueInfoItem?.newspaper?.mastheads?.colorImage,
            whiteImage = uiState.issueInfoItem?.newspaper?.mastheads?.whiteImage,
            newspaperName = uiState.issueInfoItem?.newspaper?.name
        )
        // The button needs both following enabled in the state and a true answer from the caller's
        // showFollowingButton; either false hides it.
        if (uiState.isFollowingEnabled && showFollowingButton()) {
            // The label comes from uiState.isFollowing, so a click changes it only once onAction
            // has led to a new state.
            IssueFollowButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp),
                isFollowing = uiState.isFollowing,
                toggleFollowing = FollowToggleClickHandler(onAction)
            )
        }
    }
}

/**
 * App bar actions of the details screen: listening to the issue.
 */
@Composable
internal fun PublicationDetailsActions(onAction: (Action) -> Unit) {
    // PublicationDetailsListen turns the click into an Action sent through onAction.
    IconButton(onClick = PublicationDetailsListen(onAction)) {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = stringResource(R.string.btn_listen),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}

/** Title of the tablet details app bar. */
@Composable
internal fun publicationDetailsTitle(uiState: PublicationDetailsUiState, onAction: (Action) -> Unit) =
    TabletContent(uiState = uiState, onAction = onAction)

/** Back button of the tablet details app bar. */
@Composable
internal fun publicationDetailsNavigationIcon(onAction: (Action) -> Unit) = TabletBackButton(onAction)

/** A click on the issue's thumbnail reads the issue. */
internal fun onThumbnailClick(onAction: (Action) -> Unit): () -> Unit = PublicationDetailsDownloadIssue(onAction)

/**
 * A date picked in the calendar reaches onAction through PublicationDetailsIssueSelected.
 */
internal fun onDateSelected(onAction: (Action) -> Unit): (java.util.Date) -> Unit = PublicationDetailsIssueSelected(onAction)

/** Supplements are shown read-only; changing them sends nothing. */
internal fun onSupplementChanged(onAction: (Action) -> Unit): (Boolean) -> Unit = PublicationDetailsNoOpToggle

/**
 * The order button uses PublicationDetailsDownloadIssueDefault, a different handler from the one
 * the payment click below uses.
 */
internal fun onOrderClick(onAction: (Action) -> Unit): () -> Unit = PublicationDetailsDownloadIssueDefault(onAction)

/** "All payment options" asks for the order screen without opening the issue afterwards. */
internal fun onPaymentClick(onAction: (Action) -> Unit): () -> Unit = PublicationDetailsDownloadIssueTwo(onAction)

/**
 * The subscriptions checkbox hands its new checked value to PublicationDetailsSubscriptionToggle.
 */
internal fun onSubscriptionsClick(onAction: (Action) -> Unit): (Boolean) -> Unit = PublicationDetailsSubscriptionToggle(onAction)

/**
 * Supplement clicks go to IgnoreToggle, the same handler the mobile grid passes for both of its
 * supplement callbacks.
 */
internal fun onSupplementClick(onAction: (Action) -> Unit): (Boolean) -> Unit = IgnoreToggle

/**
 * Grid of the mobile details screen: the issue thumbnail and its controls across the full width,
 * then the latest issues. Picking another date scrolls the grid back to the top.
 */
internal fun LazyGridScope.PublicationDetailsGridContent(
    uiState: PublicationDetailsUiState,
    columns: Int,
    onAction: (Action) -> Unit,
    coroutineScope: CoroutineScope,
    state: LazyGridState,
) {
    // GridItemSpan(columns) makes the thumbnail fill the whole row whatever the column count, for
    // example all 3 cells when columns is 3.
    item(span = { GridItemSpan(columns) }) {
        // Here thumbnailUrl carries the sponsor's broughtBy text, which IssueThumbnailView passes
        // on as the sponsor line.
        IssueThumbnailView(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 480.dp),
            imageUrl = uiState.issueInfoItem?.thumbnailUrl,
            thumbnailUrl = uiState.issueInfoItem?.sponsor?.broughtBy,
            countryLanguage = uiState.issueInfoItem?.countryLanguageTitle,
            onThumbnailClicked = onThumbnailClick(onAction)
        )
    }
    item(span = { GridItemSpan(columns) }) {
        val onIssueSelected = IssueSelectedAction(onAction)
        // isTabletLayoutUsed false picks the mobile layout. Picking a date forwards it and then
        // scrolls the grid to item 0, the thumbnail. The supplement callbacks and
        // onIsSubscriptionsChecked send nothing, while download, pay and subscription changes
        // reach onAction.
        IssueControlsView(
            isTabletLayoutUsed = false,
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
            onIssueSelected = { date ->
                onIssueSelected(date)
                coroutineScope.launch { state.animateScrollToItem(0) }
            },
            onSupplementChanged = IgnoreToggle,
            onIsSubscriptionsChecked = {},
            onDownloadIssueClicked = DownloadIssueAction(onAction),
            onPayClicked = DownloadIssueAltAction(onAction),
            onSubscriptionsChecked = SubscriptionToggleAction(onAction),
            onSupplementChecked = IgnoreToggle
        )
    }
    // On mobile the header and error rows span all columns, and each issue takes one cell.
    latestIssuesContent(uiState, onAction) { GridItemSpan(columns) }
}

/**
 * Right-hand column of the tablet details screen: the latest issues, one per line.
 */
internal fun issueGridContent(
    uiState: PublicationDetailsUiState,
    onAction: (Action) -> Unit,
): LazyGridScope.() -> Unit = {
    latestIssuesContent(uiState, onAction, PublicationDetailsSingleColumnTabletFullSpan)
}

/**
 * Shared by the mobile and tablet grids: fullSpan sets the width of the header and error rows,
 * while each issue takes one cell. The items come in this order: the header row, the issues, then
 * at most one error or progress item.
 */
private fun LazyGridScope.latestIssuesContent(
    uiState: PublicationDetailsUiState,
    onAction: (Action) -> Unit,
    fullSpan: (LazyGridItemSpanScope) -> GridItemSpan,
) {
    // LatestIssuesVisibilityContent gets the Row scope and is then called with the grid item
    // scope.
    item(span = fullSpan) {
        Row { LatestIssuesVisibilityContent(this, uiState)(this@item) }
    }
    // The list is read once, so the count, keys, spans and content types all index the same list.
    val items = uiState.latestIssues
    // Keys and content types are looked up by index in items through IssueCalendarItemKey and
    // NullItemKey, and the span of each issue is always a single cell.
    items(
        count = items.size,
        key = ItemKeyLookup(IssueCalendarItemKey, items),
        span = ItemSpanLookup({ _, _ -> GridItemSpan(1) }, items),
        contentType = ItemContentTypeLookup(NullItemKey, items),
    ) { index ->
        LatestIssueItemContent(items, onAction)(this, index)
    }
    // The error is checked before loading, so when both flags are set only the full-span error row
    // appears.
    if (uiState.isLatestIssuesError) {
        item(span = fullSpan) { PublicationItemErrorContent(onAction)(this) }
    } else if (uiState.isLatestIssuesLoading) {
        // The progress item keeps the grid's default span of one cell, so it sits after the last
        // issue rather than on its own row.
        item { PublicationGridItemProgress() }
    }
}

/** Header of the latest issues section. */
@Composable
internal fun LatestIssuesHeader() {
    Text(
        text = stringResource(R.string.read_newspaper_by_date),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSecondary
    )
}

/**
 * One of the latest issues: its cover, its date and its download state. A click on the cover
 * shows that issue; a click on the download indicator downloads it.
 */
@Composable
internal fun LatestIssueItem(
    item: IssueCalendarItem,
    onOpenPublicationIssue: (IssueCalendarItem) -> Unit,
    onDownloadPublicationIssue: () -> Unit,
) {
    // With subtitle null each tile shows only the formatted date, and a click on the cover passes
    // this item back to the caller.
    PublicationGridItem(
        imageUrl = item.thumbnailUrl,
        title = item.dateFormatted,
        subtitle = null,
        downloadState = item.downloadState,
        onPublicationClicked = { onOpenPublicationIssue(item) },
        onPublicationDownloadClicked = onDownloadPublicationIssue
    )
}

/*
 * Lays out the controls of one issue in a column: issue-date chips when there are calendar items,
 * the order button with its download indicator when visible, a see-all link, an always-shown
 * subscribe check and, when visible, a supplements check. The view holds no state. Every value
 * comes from parameters and every change goes out through callbacks, so a chip or check changes
 * only when the caller passes new values.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationDownloadView
import com.lanvinix.pressreader.android.presentation.ui.component.shared.SecondaryButtonFilled
import com.lanvinix.pressreader.android.presentation.ui.model.issue.CurrentIssue
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem
import java.util.Date

/**
 * Controls of the selected issue: the issue dates to pick from, the order (read / buy) button with
 * the issue's download state, the link to all payment options, and the subscription and
 * supplements switches.
 */
@Composable
fun IssueControlsView(
    modifier: Modifier = Modifier,
    isTabletLayoutUsed: Boolean,
    calendarItems: List<IssueCalendarItem>,
    currentIssue: CurrentIssue?,
    orderButtonText: String,
    isOrderButtonVisible: Boolean,
    isOrderButtonEnabled: Boolean,
    isAllPaymentOptionsVisible: Boolean,
    isSubscriptionsChecked: Boolean,
    isSupplementVisible: Boolean,
    isSupplementChecked: Boolean,
    isSupplementEnabled: Boolean,
    issueDownloadState: IssueDownloadState,
    onIssueSelected: (Date) -> Unit,
    onSupplementChanged: (Boolean) -> Unit,
    onIsSubscriptionsChecked: (Boolean) -> Unit,
    onDownloadIssueClicked: () -> Unit,
    onPayClicked: () -> Unit,
    onSubscriptionsChecked: (Boolean) -> Unit,
    onSupplementChecked: (Boolean) -> Unit,
) {
    // The spacing is 16dp on tablet layouts and 8dp otherwise.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(if (isTabletLayoutUsed) 16.dp else 8.dp)
    ) {
        // An empty list leaves out the chip row entirely, so no empty gap is reserved.
        if (calendarItems.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keys must be unique within the list, because LazyRow rejects duplicate keys. A
                // chip is selected when its date equals the current issue's date; with no current
                // issue, none is. Any non-zero disabled value makes a chip unclickable.
                items(items = calendarItems, key = { it.key }) { item ->
                    FilterChip(
                        selected = item.date == currentIssue?.date,
                        enabled = item.disabled == 0,
                        onClick = { onIssueSelected(item.date) },
                        label = { Text(text = item.dateFormatted) }
                    )
                }
            }
        }
        if (isOrderButtonVisible) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Weight 1 lets the button fill the row beside the fixed 24dp indicator.
                SecondaryButtonFilled(
                    modifier = Modifier.weight(1f),
                    text = orderButtonText,
                    enabled = isOrderButtonEnabled,
                    onClick = onDownloadIssueClicked
                )
                // Tapping the progress indicator calls the same callback as the button.
                PublicationDownloadView(
                    modifier = Modifier.size(24.dp),
                    downloadState = issueDownloadState,
                    onProgressClick = onDownloadIssueClicked
                )
            }
        }
        if (isAllPaymentOptionsVisible) {
            TextButton(onClick = onPayClicked) {
                Text(text = stringResource(R.string.see_all), color = MaterialTheme.colorScheme.primary)
            }
        }
        // Always shown and enabled. A change calls onIsSubscriptionsChecked and then
        // onSubscriptionsChecked with the same value.
        CheckedRow(
            text = stringResource(R.string.subscribe),
            checked = isSubscriptionsChecked,
            enabled = true,
            onCheckedChange = {
                onIsSubscriptionsChecked(it)
                onSubscriptionsChecked(it)
            }
        )
        // A change calls onSupplementChanged and then onSupplementChecked with the same value.
        if (isSupplementVisible) {
            CheckedRow(
                text = stringResource(R.string.include_supplements),
                checked = isSupplementChecked,
                enabled = isSupplementEnabled,
                onCheckedChange = {
                    onSupplementChanged(it)
                    onSupplementChecked(it)
                }
            )
        }
    }
}

/**
 * Only the checkbox reacts to taps; the label is plain text.
 */
@Composable
private fun CheckedRow(text: String, checked: Boolean, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, enabled = enabled, onCheckedChange = onCheckedChange)
        Text(text = text, color = MaterialTheme.colorScheme.onSecondary)
    }
}

/*
 * Shows a publication issue's download control, chosen by the given IssueDownloadState. While the
 * state is Downloading and not completed, a circular progress ring is drawn with a tappable icon
 * button stacked over it; once completed, a check icon takes their place. Any other state shows
 * only the state's icon as a button. The ring's measured height sets both its stroke width and the
 * button padding, so these sizes catch up after the first layout pass.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme

@Composable
fun PublicationDownloadView(
    modifier: Modifier = Modifier,
    downloadState: IssueDownloadState,
    onProgressClick: () -> Unit
) {
    // Measured height of the progress indicator, used to scale stroke width and icon padding
    var componentHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // The smart cast here is what lets the branch read isCompleted and progress.
    if (downloadState is IssueDownloadState.Downloading) {
        Box {
            if (downloadState.isCompleted) {
                Icon(
                    painter = painterResource(R.drawable.ic_check),
                    contentDescription = "Completed",
                    modifier = modifier,
                    tint = MaterialTheme.colorScheme.onSurface
                )
            } else {
                CircularProgressIndicator(
                    progress = { downloadState.progress / 100.0f },
                    modifier = modifier.onGloballyPositioned {
                        // Writing this state recomposes the view with the real size; before the
                        // first measure the height is 0.dp, so the stroke and padding start at
                        // zero.
                        componentHeight = with(density) { it.size.height.toDp() }
                    },
                    strokeWidth = componentHeight / 12
                )
                // Drawn after the ring in the same Box, so it sits on top. A 48.dp ring gives 8.dp
                // padding and a 4.dp stroke, which keeps the icon inside the ring.
                IconButton(
                    onClick = { onProgressClick() },
                    modifier = modifier.padding(componentHeight / 6)
                ) {
                    Icon(
                        painter = painterResource(downloadState.icon),
                        contentDescription = "Listen",
                        modifier = modifier,
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    } else {
        IconButton(
            onClick = { onProgressClick() },
            modifier = modifier
        ) {
            Icon(
                painter = painterResource(downloadState.icon),
                contentDescription = "Progress",
                modifier = modifier,
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

/**
 * Renders the in-progress branch at 50, so the ring is half filled.
 */
@Composable
fun PublicationDownloadViewPreview() {
    PressReaderTheme {
        PublicationDownloadView(
            downloadState = IssueDownloadState.Downloading(progress = 50),
            onProgressClick = {}
        )
    }
}

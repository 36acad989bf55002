/*
 * Renders one publication cell: a cover image sized for either the featured or the regular layout,
 * then a row with optional title and subtitle beside a small download indicator. The download
 * state comes from the caller's lookup callback as a StateFlow, keyed by the issue id and date,
 * and is collected as Compose state so the indicator redraws when it changes. Taps on the cover or
 * the text row call the publication callback, while the indicator calls the download callback.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import kotlinx.coroutines.flow.StateFlow
import java.util.Date

@Composable
fun PublicationItem(
    modifier: Modifier = Modifier,
    onPublicationClicked: () -> Unit,
    onPublicationDownloadClicked: () -> Unit,
    getOrCreatePublicationDownloadState: (issueId: String, issueDate: Date?) -> StateFlow<IssueDownloadState>,
    imageUrl: String?,
    title: String?,
    subtitle: String?,
    cid: String? = null,
    date: Date? = null,
    isFeatured: Boolean = false
) {
    // A null cid is passed to the lookup as an empty string. The flow is collected only while the
    // lifecycle is at least STARTED.
    val issueDownloadState = getOrCreatePublicationDownloadState(cid ?: "", date).collectAsStateWithLifecycle()

    // The isFeatured flag chooses between the featured and regular dimension resources for both
    // width and height.
    val width = if (isFeatured)
        dimensionResource(id = R.dimen.publications_featured_cell_width)
    else
        dimensionResource(id = R.dimen.publications_publication_cell_width)
    val height = if (isFeatured)
        dimensionResource(id = R.dimen.publications_featured_cell_height)
    else
        dimensionResource(id = R.dimen.publications_publication_cell_height)

    // The request is rebuilt on each recomposition. Crossfade blends the loaded image over the
    // placeholder.
    val requestImage = ImageRequest.Builder(LocalContext.current)
        .data(imageUrl)
        .crossfade(true)
        .build()
    // Wraps the placeholder drawable as a painter, which is shown while the cover loads.
    val painter = rememberAsyncImagePainter(
        ContextCompat.getDrawable(LocalContext.current, R.drawable.bg_publication_item_placeholder)
    )

    // The interaction source is remembered so press state survives recomposition. It is paired
    // with a bounded ripple for the cover's click.
    val interactionSource = remember { MutableInteractionSource() }
    val ripple = rememberRipple(bounded = true)

    val titleStyle = MaterialTheme.typography.titleSmall
    val subtitleStyle = MaterialTheme.typography.labelMedium

    // The column is fixed to the cell width, so text below the cover never exceeds it. Total
    // height is capped at 800dp.
    Column(
        modifier = modifier
            .width(width)
            .heightIn(max = 800.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clip comes before clickable, so the ripple is confined to the rounded corners. Crop
        // fills the whole width-by-height box, trimming any overflow.
        AsyncImage(
            model = requestImage,
            modifier = Modifier
                .width(width)
                .height(height)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple,
                    onClick = onPublicationClicked
                ),
            placeholder = painter,
            contentDescription = title,
            contentScale = ContentScale.Crop
        )

        // Padding is applied before clickable, so the top spacing gap is not part of the tap area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PressReaderTheme.spacings.small)
                .clickable { onPublicationClicked() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives the text all the row width left over after the 24dp download
            // indicator.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null title or subtitle is omitted rather than drawn empty. Each text is
                // truncated to a single line.
                title?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.onSecondary,
                        maxLines = 1,
                        style = titleStyle
                    )
                }
                subtitle?.let {
                    Text(
                        text = it,
                        color = PressReaderTheme.colors.colorTextSecondary,
                        maxLines = 1,
                        style = subtitleStyle
                    )
                }
            }

            // Reading value here subscribes this composable to the collected state, so a new
            // download state triggers recomposition.
            PublicationDownloadView(
                modifier = Modifier.size(24.dp),
                downloadState = issueDownloadState.value,
                onProgressClick = onPublicationDownloadClicked
            )
        }
    }
}

/*
 * Draws one publication tile: a cover image loaded asynchronously from imageUrl, shown with a
 * placeholder drawable and clickable through onPublicationClicked, above a row that holds optional
 * title and subtitle lines and a download control. The caller supplies everything as parameters,
 * and the tile keeps no state of its own apart from the remembered interaction source and ripple,
 * so downloadState and onPublicationDownloadClicked go straight to PublicationDownloadView.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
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
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState

/**
 * A null title removes the title line and leaves the image with no content description; a null
 * subtitle removes the second line. The download callback defaults to doing nothing.
 */
@Composable
public fun PublicationGridItem (
    modifier: Modifier = Modifier,
    imageUrl: String?,
    title: String?,
    subtitle: String?,
    downloadState: IssueDownloadState,
    onPublicationClicked: () -> Unit,
    onPublicationDownloadClicked: () -> Unit = {},
) {
    val context = LocalContext.current
    // The request is rebuilt on every recomposition, and crossfade fades the loaded cover in over
    // the placeholder.
    val imageRequest = ImageRequest.Builder(context)
        .data(imageUrl)
        .crossfade(true)
        .build()

    // The placeholder drawable comes from resources and is shown while the cover request is still
    // loading.
    val painter = rememberAsyncImagePainter(model =
        ContextCompat.getDrawable(context, R.drawable.bg_publication_item_placeholder))

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The interaction source is remembered so that press state survives recomposition, and the
        // same source feeds the ripple below.
        val source = remember { MutableInteractionSource() }
        val indication = rememberRipple(bounded = true)

        // aspectRatio(0.8f) makes the height width / 0.8; for example, a 160dp-wide tile is 200dp
        // tall, and Crop fills that box. Clipping comes before clickable, so both the image and
        // the ripple keep the rounded corners.
        AsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.8f)
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.publication_corner_radius)))
                .clickable(
                    interactionSource = source,
                    indication = indication,
                    onClick = onPublicationClicked,
                ),
            model = imageRequest,
            placeholder = painter,
            contentDescription = title,
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier
            .height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives this column all the row width left after the fixed 24dp download
            // view.
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (title != null) {
                    // maxLines = 1 limits the title to a single line.
                    Text(
                        text = title,
                        color = MaterialTheme.colorScheme.onSecondary,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }

                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = MaterialTheme.colorScheme.onSecondary,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            // The download control is kept at a fixed 24dp, so changes in download state do not
            // resize the text column.
            PublicationDownloadView(modifier = Modifier.size(24.dp),
                downloadState = downloadState,
                onProgressClick = onPublicationDownloadClicked)
        }
    }
}

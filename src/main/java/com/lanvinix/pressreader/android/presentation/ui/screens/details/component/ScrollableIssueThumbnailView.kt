/*
 * Shows an issue thumbnail that scrolls vertically and can be tapped, with an optional caption
 * band that fades in over the bottom of the area. The outer Box stacks two layers. One is a
 * scrolling Column that holds the remote image. The other is an AnimatedVisibility caption aligned
 * to the bottom center. Both layers use the same width fraction, and the caption shows the sponsor
 * line ahead of the title when both are given.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.evsanor.pressreader.android.catalog.R

@Composable
fun ScrollableIssueThumbnailView(
    modifier: Modifier = Modifier,
    thumbnailUrl: String?,
    sponsor: String?,
    title: String? = null,
    onThumbnailClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The scroll state is remembered, so the scroll position survives recomposition. Only the
        // image scrolls; the caption layer sits outside this Column and stays pinned to the bottom
        // of the Box.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val context = LocalContext.current
            // Crossfade is off, so the loaded image replaces the placeholder drawable at once.
            // ContentScale.Fit keeps the image's aspect ratio inside the width fraction and the
            // 1600dp height cap.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(data = thumbnailUrl)
                    .crossfade(false)
                    .build(),
                contentDescription = "Thumbnail",
                modifier = Modifier
                    .fillMaxWidth(widthRatio)
                    .heightIn(max = 1600.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = true),
                        onClick = onThumbnailClick,
                    ),
                contentScale = ContentScale.Fit,
                placeholder = rememberAsyncImagePainter(
                    model = ContextCompat.getDrawable(
                        context,
                        R.drawable.bg_publication_item_placeholder
                    )
                )
            )
        }
        // The caption shows when either text is present and fades in or out when both change to or
        // from null.
        AnimatedVisibility(
            visible = sponsor != null || title != null,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(widthRatio)
                    .background(colorResource(R.color.black_transparent))
                    .padding(vertical = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The sponsor takes priority: the title appears only when the sponsor is null.
                // Each Text uses onPrimary so it stays readable on the translucent black band.
                if (sponsor != null) {
                    Text(
                        text = stringResource(R.string.brought_to_you_by),
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        text = sponsor,
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.titleSmall,
                    )
                } else if (title != null) {
                    Text(
                        text = title,
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Both the image and the caption take this fraction of the available width, so a 400dp wide Box
 * gives each of them 280dp.
 */
private const val widthRatio = 0.7f

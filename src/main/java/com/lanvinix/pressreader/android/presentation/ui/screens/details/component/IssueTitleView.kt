package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * Masthead of the publication on the tablet details screen: the white masthead on a dark theme,
 * the colour one otherwise (each falling back to the other), or the name when there is none.
 */
@Composable
fun IssueTitleView(
    modifier: Modifier = Modifier,
    colorImage: String?,
    whiteImage: String?,
    newspaperName: String?
) {
    // Each branch is an elvis pair. A dark theme prefers whiteImage and a light one prefers
    // colorImage, each falling back to the other. The result is null only when both are null.
    val imageUrl = if (isSystemInDarkTheme()) whiteImage ?: colorImage else colorImage ?: whiteImage
    Box(modifier = modifier, contentAlignment = Alignment.CenterStart) {
        if (imageUrl != null) {
            // Capped at 48dp high. Fit keeps the masthead's aspect ratio within that cap.
            AsyncImage(
                model = imageUrl,
                contentDescription = newspaperName,
                contentScale = ContentScale.Fit,
                modifier = Modifier.heightIn(max = 48.dp)
            )
        } else if (newspaperName != null) {
            // With neither an image nor a name the box stays empty and keeps only what the
            // modifier gives it.
            Text(
                text = newspaperName,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

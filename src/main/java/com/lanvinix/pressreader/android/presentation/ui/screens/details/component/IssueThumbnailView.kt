package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Issue thumbnail of the tablet details screen: the scrollable thumbnail of [imageUrl], with the
 * sponsor line ([thumbnailUrl] carries the sponsor's "brought by" name) or else the country and
 * language title along its bottom.
 */
@Composable
fun IssueThumbnailView(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    thumbnailUrl: String?,
    countryLanguage: String?,
    onThumbnailClicked: () -> Unit
) {
    // The parameter names shift between the two views: imageUrl is the picture, thumbnailUrl
    // becomes the sponsor line and countryLanguage the title.
    ScrollableIssueThumbnailView(
        modifier = modifier,
        thumbnailUrl = imageUrl,
        sponsor = thumbnailUrl,
        title = countryLanguage,
        onThumbnailClick = onThumbnailClicked
    )
}

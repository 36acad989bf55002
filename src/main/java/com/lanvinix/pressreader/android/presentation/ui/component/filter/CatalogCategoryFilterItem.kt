/*
 * Renders one catalog category as a tappable card: an image loaded from the item's URL fills a
 * rounded, shadowed box, with the category name at the bottom-left and its publication count at
 * the bottom-right. Tapping the card passes the same item back through the callback, so the caller
 * decides what selecting it does. A preview function shows the card with sample values.
 */
package com.lanvinix.pressreader.android.presentation.ui.component.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterItem
import com.evsanor.pressreader.android.catalog.R

@Composable
fun CatalogCategoryFilterItem(
    item: CatalogFilterItem,
    onFilterClicked: (CatalogFilterItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Height and horizontal padding come before fillMaxWidth, so the card spans the width minus
    // 16dp on each side. With a nonzero elevation, shadow also clips to the rounded shape, so the
    // bounded ripple stays inside the corners.
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.publications_category_button_height))
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .shadow(
                4.dp,
                RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius))
            )
            .clickable(
                indication = rememberRipple(bounded = true),
                interactionSource = remember { MutableInteractionSource() }
            ) {
                // The whole item is handed back, not just one field of it.
                onFilterClicked(item)
            }
    ) {
        val context = LocalContext.current

        // A new request is built on each recomposition, and crossfade fades from the placeholder
        // to the loaded image.
        val request = ImageRequest.Builder(context)
            .data(item.imageUrl)
            .crossfade(true)
            .build()

        // Wraps the local placeholder drawable as a painter, shown while the URL image is still
        // loading.
        val painterResource = rememberAsyncImagePainter(
            ContextCompat.getDrawable(LocalContext.current, R.drawable.bg_publication_item_placeholder)
        )

        // The image is clipped with the same radius as the shadow so its corners match the card,
        // and Crop scales it to fill the box, cutting off any overflow.
        AsyncImage(
            model = request,
            contentDescription = item.displayName,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
            ,
            placeholder = painterResource,
            contentScale = ContentScale.Crop,
        )

        // Declared after the image inside the Box, so the name is drawn on top of it.
        Text(
            text = item.displayName,
            modifier = Modifier
                .padding(start = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomStart),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.titleMedium
        )

        // The count is shown as its raw toString value, with no number formatting.
        Text(
            text = item.publicationsCount.toString(),
            modifier = Modifier
                .padding(end = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomEnd),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

@Preview
@Composable
fun CatalogCategoryFilterItemPreview() {
    CatalogCategoryFilterItem(
        CatalogFilterItem(
            123,
            "Test",
            123,
            null,
        ),
        onFilterClicked = {}
    )
}

/*
 * Renders one tappable category tile: a fixed-size box with a shadow and rounded corners, holding
 * a cropped image loaded asynchronously from the item's URL and an optional title in the
 * lower-left corner. A tap anywhere on the box passes the same item back through the click
 * callback. The size and corner radius come from dimension resources, and the image is clipped
 * with the same corner radius as the shadow so their outlines match.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.model.publications.CategoryButtonItem

@Composable
fun CategoryButtonItem(
    item: CategoryButtonItem,
    modifier: Modifier = Modifier,
    onCategoryClicked: (CategoryButtonItem) -> Unit,
) {
    // The interaction source is remembered so that it survives recomposition, and it is shared
    // with clickable. Presses then drive the bounded ripple, which stays within the box.
    val interactionSource = remember { MutableInteractionSource() }
    val indicator = rememberRipple(bounded = true)

    // Size is set before shadow and clickable, so the shadow outline and the touch area both cover
    // exactly the resource-defined dimensions.
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.publications_category_button_height))
            .width(dimensionResource(R.dimen.publications_category_button_width))
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.publication_corner_radius))
            )
            .clickable(
                interactionSource = interactionSource,
                indication = indicator,
                onClick = { onCategoryClicked(item) }
            ),
        contentAlignment = Alignment.BottomStart
    ) {
        // The context is read once and used both to build the image request and to load the
        // placeholder drawable.
        val context = LocalContext.current
        // The image fills the whole box and Crop scales it to cover the box without letterboxing.
        // The placeholder drawable shows until the load finishes, and the image then crossfades
        // in.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(item.imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = item.title,
            modifier = Modifier
                .fillMaxSize()
                .clip(
                    shape = RoundedCornerShape(
                        dimensionResource(id = R.dimen.publication_corner_radius)
                    )
                ),
            placeholder = rememberAsyncImagePainter(
                model = ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_publication_item_placeholder
                )
            ),
            contentScale = ContentScale.Crop
        )

        // A null title draws no text and leaves only the image, and the content description is
        // null too. The 8dp start and bottom padding keeps the text off the BottomStart corner.
        item.title?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(8.dp, 0.dp, 0.dp, 8.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/*
 * Draws a placeholder tile from plain Columns with empty content. The Columns serve only to carry
 * size, clipping and the shimmer modifier. The cover block scales with the tile width, while the
 * title bar keeps a fixed height.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.util.shimmerEffect

/**
 * Loading tile of the category grid, the same size as PublicationGridItemError: a portrait cover
 * slot (aspect 0.8) and a 20 dp title bar, both shimmering.
 */
@Composable
fun PublicationGridItemProgress(modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        // aspectRatio(0.8f) derives height from width: a tile 160 dp wide gets a cover block 200
        // dp tall. clip comes before shimmerEffect, so anything shimmerEffect draws is cut to the
        // rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.8f)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .shimmerEffect()
        ) {}
        // The 8 dp gap separates cover and title, so the tile is cover height plus 28 dp tall.
        Spacer(modifier = Modifier.height(8.dp))
        // A fixed 20 dp bar, independent of width, rounded with the same corner radius as the
        // cover.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .shimmerEffect()
        ) {}
    }
}

/*
 * Draws a loading placeholder for one publication cell: a rounded cover block of fixed width, then
 * the title placeholder from PublicationTitleProgress, plus a design-tool preview. The featured
 * flag only changes the cover height. The width, corner radius and 8 dp gap stay the same in both
 * cases.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.util.shimmerEffect

@Composable
fun PublicationItemProgress(modifier: Modifier = Modifier, isFeatured : Boolean = false) {
    // Featured cells take the featured height resource and all others take the regular cell
    // height. Both come from dimension resources rather than fixed dp values.
    val height = if (isFeatured) dimensionResource(R.dimen.publications_featured_cell_height) else dimensionResource(R.dimen.publications_publication_cell_height)
    // The caller's modifier is kept and the fixed cell width is added to it. The cover block and
    // the title placeholder both fill the width, so they share that width.
    Column(modifier = modifier.width(dimensionResource(R.dimen.publications_publication_cell_width)) , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Clipping comes before shimmerEffect so that whatever that modifier draws is cut to the
        // rounded corners.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
            .shimmerEffect())
        Spacer(modifier = Modifier.height(8.dp))
        PublicationTitleProgress()
    }
}

@Preview
@Composable
fun PublicationItemProgressPreview() {
    // Shows the default, non-featured variant.
    PublicationItemProgress()
}

/*
 * Draws the title-area placeholder: a full-width rounded column with shimmerEffect applied,
 * holding two empty text lines that give it height. PublicationItemProgress places it below its
 * cover block.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview

import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.presentation.ui.util.shimmerEffect

@Composable
fun PublicationTitleProgress(modifier: Modifier = Modifier) {
    // The whole column is clipped and shimmered, not each line. The two lines therefore show as
    // one rounded block whose height is the titleSmall line plus the labelMedium line.
    Column(modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius))).shimmerEffect(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Empty single-line texts reserve the title and subtitle heights under the shimmer
        Text("", color = MaterialTheme.colorScheme.onSecondary, maxLines = 1, style = MaterialTheme.typography.titleSmall)
        Text("", color = MaterialTheme.colorScheme.onSecondary, maxLines = 1, style = MaterialTheme.typography.labelMedium)
    }
}

@Preview
@Composable
fun PublicationTitleProgressPreview() {
    // Uses the default modifier, so the placeholder fills the preview width.
    PublicationTitleProgress()
}

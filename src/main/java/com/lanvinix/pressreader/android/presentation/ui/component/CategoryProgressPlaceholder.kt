/*
 * Draws a left-aligned row of itemCount PublicationItemProgress placeholders, with 8dp spacers
 * before the first and after each one. isFeatured is passed unchanged to every placeholder.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun CategoryProgressPlaceholder(itemCount: Int, modifier: Modifier = Modifier, isFeatured: Boolean = false) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(modifier = Modifier.width(8.dp))
        // The range 0..itemCount-1 runs itemCount times. For example, 5 gives five placeholders
        // and six spacers, 48dp of gaps in all. A count of zero or less skips the loop and leaves
        // only the leading spacer.
        for (i in 0..(itemCount - 1)){
            PublicationItemProgress(isFeatured = isFeatured)
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}

@Preview
@Composable
fun CategoryProgressPlaceholderPreview() {
    // The preview shows five non-featured placeholders.
    CategoryProgressPlaceholder(5)
}

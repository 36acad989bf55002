/*
 * Embeds the view-based CoBrandingBannerView in Compose and sizes it through the caller's
 * modifier.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.lanvinix.pressreader.android.presentation.ui.model.publications.CoBrandingBannerItem
import com.evsanor.pressreader.android.core.cobranding.presentation.CoBrandingBannerView

@Composable
fun CoBrandingBanner(
    modifier: Modifier = Modifier,
    coBrandingBanner: CoBrandingBannerItem,
) {
    AndroidView(
        factory = { context ->
            CoBrandingBannerView(context).apply {
                // Binding happens in the factory, which AndroidView runs only when it creates the
                // view, so later configurations are not rebound on recomposition.
                bind(coBrandingBanner.configuration)
            }
        },
        modifier = modifier
    )
}

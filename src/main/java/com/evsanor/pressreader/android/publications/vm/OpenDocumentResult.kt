/*
 * Turns a successful featured-document lookup into an OpenDocument effect on the view model.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity

class OpenDocumentResult(
    private val viewModel: PublicationsHubViewModel
) {
    fun invoke(result: Result<FeaturedContentEntity.Document>) {
        val item = result.getOrNull()

        // A failed result gives null here and is dropped, so no effect is sent.
        if (item != null) {
            viewModel.sendEffect(
                PublicationsHubViewModel.ViewEffect.OpenDocument(
                    item
                )
            )
        }
    }
}

/*
 * Collects Braze banner card lists into the view model and rebuilds its sections after each
 * non-empty list is stored.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.publications.model.HubItem

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emitter for collecting Braze banner cards and triggering section rebuild.
 */
class BrazeCardsCollector(
    private val model: PublicationsHubViewModel
) : FlowCollector<List<HubItem.BrazeBanner>> {
    
    override suspend fun emit(value: List<HubItem.BrazeBanner>) {
        model.brazeCards = value
        // An empty list still replaces the stored cards, but it does not trigger a rebuild.
        if (model.brazeCards.isNotEmpty()) {
            model.rebuildSections()
        }
    }
}

package com.evsanor.pressreader.android.publications.vm

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

/**
 * Flow for fetching featured publications by hot spot.
 * Every update of the recommended publications switches to a fresh hot spot flow.
 */
class FeaturedByHotSpotFlow(
    private val model: PublicationsHubViewModel
) {
    suspend operator fun invoke(
        emitter: FlowCollector<Any?>,
        value: Result<*>
    ) {
        // transformLatest cancels the previous hot spot flow whenever recommended publications
        // emit again, so only the newest one feeds the emitter.
        model.featuredContentRepository.getRecommendedPublications()
            .transformLatest {
                val hotSpotFlow = model.featuredContentRepository.getHotSpotFeaturedPublications {
                    // This callback rebuilds sections whenever the hot spot source signals a
                    // change.
                    model.rebuildSections()
                }
                emitAll(hotSpotFlow)

            }.also {
                // Suspends until the combined flow completes or the caller is cancelled; the value
                // argument is never read.
                emitter.emitAll(it)
            }
    }
}

/*
 * Keeps a flow of banner hub items built from Braze content cards, and reports impressions and
 * clicks back to Braze. startListening registers the single update subscriber and asks for a
 * refresh from cache. Each update replaces the stored captioned image cards, logs an impression
 * for each card passing the device filter, and emits the mapped banners. logCardClick looks cards
 * up in that stored list.
 */
package com.evsanor.pressreader.android.publications.repository

import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard
import com.evsanor.pressreader.android.publications.mapper.BrazeCardsMapper
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.util.isForTargetDevice

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class BrazeRepository @Inject constructor(
    private val braze: Braze,
    private val mapper: BrazeCardsMapper,
) {
    private val cardsStateFlow: MutableStateFlow<List<HubItem.BrazeBanner>> =
        MutableStateFlow(emptyList())
    val cardsFlow: StateFlow<List<HubItem.BrazeBanner>>
        get() = cardsStateFlow
    /**
     * Holds every captioned image card from the last update, including those the device filter
     * dropped, so clicks can be logged for any of them.
     */
    private var activeContentCards: List<CaptionedImageCard> = emptyList()

    private val contentCardsUpdatedSubscriber: IEventSubscriber<ContentCardsUpdatedEvent> =
        IEventSubscriber<ContentCardsUpdatedEvent> { event: ContentCardsUpdatedEvent ->
            activeContentCards = event.allCards.filterIsInstance<CaptionedImageCard>()
            val filtered = activeContentCards.filter { card -> isForTargetDevice(card.extras) }

            // Impressions are logged only for captioned image cards that pass the device filter.
            for (card in filtered) {
                card.logImpression()
            }

            // Cards the mapper turns into null are dropped from the emitted list.
            cardsStateFlow.tryEmit(mapper.mapList(filtered).filterNotNull())
        }

    fun startListening() {
        // Removing first means repeated startListening calls leave the same subscriber registered
        // only once.
        braze.removeSingleSubscription(
            contentCardsUpdatedSubscriber,
            ContentCardsUpdatedEvent::class.java
        )
        braze.subscribeToContentCardsUpdates(contentCardsUpdatedSubscriber)
        braze.requestContentCardsRefreshFromCache()
    }

    fun logCardClick(id: String) {
        // An unknown id, or a click before the first update, logs nothing.
        val card = activeContentCards.firstOrNull { it.id == id }
        card?.logClick()
    }
}

/*
 * Converts a Braze captioned-image content card into the hub's banner item, copying fields one to
 * one.
 */
package com.evsanor.pressreader.android.publications.mapper

import com.braze.models.cards.CaptionedImageCard
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import javax.inject.Inject

class BrazeCardsMapper @Inject constructor() : BaseMapper<CaptionedImageCard, HubItem.BrazeBanner>() {

    /**
     * The card's domain becomes the banner's action title and its url the action URL; nothing is
     * checked or defaulted, so values pass through as the card gives them.
     */
    override fun map(from: CaptionedImageCard): HubItem.BrazeBanner {
        return HubItem.BrazeBanner(
            id = from.id,
            title = from.title,
            description = from.description,
            actionUrl = from.url,
            imageUrl = from.imageUrl,
            actionTitle = from.domain
        )
    }

}

package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * Puts the placement's top banner above the first section, when the ad configuration has one.
 */
fun MutableList<HubItemView<*>>.addTopAdvBannerIfExists(adsRepository: AdsRepository, placement: BannerPlacement) {
    // Index 0 puts the banner above every section; if added before the inline banners, it counts
    // as an item in their spacing.
    adsRepository.getAdIfExists<AdItem>(placement, BannerPosition.TOP)?.let { add(0, HubItemView.AdBanner(it)) }
}

/**
 * Puts the placement's inline banners between the sections, one after every [step] sections; the
 * banners that find no place stay out.
 */
fun MutableList<HubItemView<*>>.addInlineAdBannersIfExist(adsRepository: AdsRepository, placement: BannerPlacement, step: Int) {
    // Each insert shifts later sections down one, hence step + 1. With step 3 and 9 sections,
    // banners go to 3 and 7, and the next index, 11, equals the new size, so none goes last.
    var index = step
    for (ad in adsRepository.getInlineAdsIfExists<AdItem>(placement)) {
        if (index >= size) return
        add(index, HubItemView.AdBanner(ad))
        index += step + 1
    }
}

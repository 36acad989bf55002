/*
 * Records the masthead info on the current newspaper, then returns a single source of the masthead
 * image URL at the given height. It picks the white image when forced dark mode is on, and the
 * colour image otherwise.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper

import io.reactivex.SingleSource

internal class MastHeadUrlResolver(
    private val currentNewspaper: Newspaper,
    private val isForceDark: Boolean,
    private val height: Int,
) : Function1<MastheadInfo, SingleSource<out String>> {
    override fun invoke(mastheadInfo: MastheadInfo): SingleSource<out String> {
        currentNewspaper.setMastHead(mastheadInfo)
        return MastheadInfo.MastheadUrlBuilder.getUrl(
            if (isForceDark) mastheadInfo.whiteImageId else mastheadInfo.colorImageId,
            height
        )
    }
}

/*
 * Wraps one ad item as a feed block of the ad-banner type, with no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.evsanor.pressreader.android.core.advertisement.AdItem

class AdBanner(val adItem: AdItem) : FlowBlock {

    /**
     * Derived from the ad item's hash code, so equal ad items give equal ids.
     */
    override val itemId get() = adItem.hashCode().toLong()
    override val type get() = FlowBlock.TYPE_ADBANNER
    override val token: String? = null
}

/*
 * A hotspot banner flow block with no data, identified by its identity hash and carrying no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

class HotspotBanner : FlowBlock {
    override val type: Int
        get() = FlowBlock.TYPE_HOTSPOT_BANNER

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: String?
        get() = null
}

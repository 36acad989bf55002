/*
 * Wraps a campaign gift item as a flow block of the campaign-gift type, carrying whatever token it
 * was built with.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.evsanor.pressreader.android.reading.nativeflow.model.CampaignGiftItem

class CampaignGiftBlock(
    val data: CampaignGiftItem,
    override val token: String?
) : FlowBlock {
    override val type: Int
        get() = FlowBlock.TYPE_CAMPAIGN_GIFT

    /**
     * Equal campaign ids give equal hashes, so equal ids share an itemId.
     */
    override val itemId: Long
        get() = data.mCampaignId.hashCode().toLong()
}

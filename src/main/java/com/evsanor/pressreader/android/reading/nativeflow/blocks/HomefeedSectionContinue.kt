/*
 * Carries a home-feed section as a continue-type flow block; its id follows the instance's
 * identity hash and it has no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class HomefeedSectionContinue(val homeFeedSection: HomeFeedSection) : FlowBlock {
    override val type: Int
        get() = FlowBlock.TYPE_SECTION_HOMEFEED_CONTINUE

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: String?
        get() = null
}

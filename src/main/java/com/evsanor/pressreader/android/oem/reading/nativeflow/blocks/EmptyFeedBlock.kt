/*
 * Content-free marker block whose ND_TYPE_EMPTY_FEED type makes OemHubFlowBlockViewHolderFactory
 * create an EmptyFeedViewHolder; it carries no token, and its itemId comes from its own hashCode.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.blocks

import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory

class EmptyFeedBlock : FlowBlock {

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val type: Int
        get() = OemHubFlowBlockViewHolderFactory.ND_TYPE_EMPTY_FEED

    override val token: Nothing?
        get() = null
}

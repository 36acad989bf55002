/*
 * An RSS section header that reports FlowBlock.TYPE_RSS_SECTION, which
 * OemHubFlowBlockViewHolderFactory maps to RssHeaderBlockViewHolder, and carries a mutable
 * hideRssMenu flag.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.blocks

import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock

class RssHeaderBlock(
    var hideRssMenu: Boolean
) : SectionHeaderBlock(SectionHeaderBlock.SectionType.RSS) {

    override val type: Int
        get() = FlowBlock.TYPE_RSS_SECTION
}

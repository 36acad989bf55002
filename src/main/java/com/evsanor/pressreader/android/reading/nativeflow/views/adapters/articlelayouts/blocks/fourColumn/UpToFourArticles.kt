/*
 * Accepts flow blocks for block type 416 whenever at least one article card is present.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class UpToFourArticles: Block {
    override val type = 416
    override val elementsNeeded = 4
    override fun validate(data: List<FlowBlock>): Boolean {
        // Only the card count is tested, with 1 as the minimum; images and text lengths play no
        // part.
        return data.filterIsInstance<ArticleCardView>().size >= 1

    }
}

/*
 * Accepts flow blocks for block type 301 when they hold at least three article cards, whatever
 * their images or text length.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesNoImages: Block {
    override val type = 301
    override val elementsNeeded = 3
    override fun validate(data: List<FlowBlock>): Boolean {
        // Blocks that are not article cards do not count toward the three.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded)
    }

}

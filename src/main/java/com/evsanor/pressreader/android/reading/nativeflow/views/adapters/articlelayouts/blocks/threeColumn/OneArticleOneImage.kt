/*
 * Accepts flow blocks for block type 306 when the first article card has a top image. Other block
 * types in the list are skipped when finding that card.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class OneArticleOneImage: Block {
    override val type = 306
    override val elementsNeeded = 1
    override fun validate(data: List<FlowBlock>): Boolean {
        // A list with no article cards fails on the count before index 0 is read.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && data.filterIsInstance<ArticleCardView>()[0].article.topImage != null)
    }
}

/*
 * Decides whether flow blocks suit block type 303 by requiring at least three article cards, each
 * of the first three with a top image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesWithImages: Block {
    override val type = 303
    override val elementsNeeded = 3
    override fun validate(data: List<FlowBlock>): Boolean {
        // Text length plays no part, and the count check short-circuits first, so indexes 0 to 2
        // never fail.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && data.filterIsInstance<ArticleCardView>()[0].article.topImage != null
                && data.filterIsInstance<ArticleCardView>()[1].article.topImage != null
                && data.filterIsInstance<ArticleCardView>()[2].article.topImage != null)

    }
}

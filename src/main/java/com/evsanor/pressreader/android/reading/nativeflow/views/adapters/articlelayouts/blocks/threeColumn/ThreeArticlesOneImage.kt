/*
 * Decides whether flow blocks suit block type 304. It needs three article cards, and the first
 * must hold a top image and enough weighted text.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesOneImage: Block {
    override val type = 304
    override val elementsNeeded = 3
    override fun validate(data: List<FlowBlock>): Boolean {
        // The score is title length times 1.5 plus preview length, with nulls as 0. A
        // 100-character title needs a preview of at least 150 to reach 300.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && data.filterIsInstance<ArticleCardView>()[0].article.topImage != null
                && ((data.filterIsInstance<ArticleCardView>()[0].article.title?.text?.length
                ?: 0) * 1.5 + (data.filterIsInstance<ArticleCardView>()[0].article.previewText?.length
            ?: 0) >= 300))
    }

}

/*
 * Decides whether flow blocks suit block type 305: there must be three or more article cards, the
 * first two with top images, and a weighted text score of at least 350.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesTwoImages: Block {
    override val type = 305
    override val elementsNeeded = 3
    override fun validate(data: List<FlowBlock>): Boolean {
        // The count test runs before any index is read, so indexes 0 to 2 are always in range. The
        // third card needs no image.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && data.filterIsInstance<ArticleCardView>()[0].article.topImage != null
                && data.filterIsInstance<ArticleCardView>()[1].article.topImage != null
                && ((data.filterIsInstance<ArticleCardView>()[0].article.title?.text?.length
                ?: 0) * 1.5 + (data.filterIsInstance<ArticleCardView>()[2].article.previewText?.length
            ?: 0) >= 350))
    }

}

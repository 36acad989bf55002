/*
 * Decides whether flow blocks suit block type 311 by requiring at least four article cards, the
 * first two of which both have a top image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class FourArticlesTwoImages: Block {
    override val type = 311
    override val elementsNeeded = 4
    override fun validate(data: List<FlowBlock>): Boolean {
        // The count test comes first, so indexes 0 and 1 always exist when read. The third and
        // later cards may lack images.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && data.filterIsInstance<ArticleCardView>()[0].article.topImage != null
                && data.filterIsInstance<ArticleCardView>()[1].article.topImage != null
                )
    }

}

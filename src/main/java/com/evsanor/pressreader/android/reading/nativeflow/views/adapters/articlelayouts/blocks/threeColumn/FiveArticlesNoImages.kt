/*
 * Decides whether flow blocks suit block type 312: there must be five or more article cards, and
 * the first needs enough weighted text.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class FiveArticlesNoImages: Block {
    override val type = 312
    override val elementsNeeded = 5
    override fun validate(data: List<FlowBlock>): Boolean {
        // The score is title length times 1.5 plus preview length, with nulls as 0. A title of 60
        // and a preview of 260 give 350 and pass; no image is required.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && ((data.filterIsInstance<ArticleCardView>()[0].article.title?.text?.length
                ?: 0) * 1.5 + (data.filterIsInstance<ArticleCardView>()[0].article.previewText?.length
            ?: 0) >= 350))
    }

}

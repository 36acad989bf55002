/*
 * Decides whether flow blocks suit block type 302: there must be at least three article cards, and
 * the first needs a title of 90 or more characters.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesNoImagesOneNoText: Block {
    override val type = 302
    override val elementsNeeded = 3
    override fun validate(data: List<FlowBlock>): Boolean {
        // Preview text and images are not examined, and a null title counts as length 0, so it
        // fails.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && ((data.filterIsInstance<ArticleCardView>()[0].article.title?.text?.length
                ?: 0) >= 90))
    }

}

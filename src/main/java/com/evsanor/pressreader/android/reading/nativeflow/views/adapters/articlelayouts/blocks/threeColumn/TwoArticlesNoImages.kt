/*
 * Checks whether a run of flow blocks can fill this three-column layout. It accepts any two or
 * more article cards, with or without images.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class TwoArticlesNoImages : Block{

    override val type = 307

    override val elementsNeeded = 2

    override fun validate(data: List<FlowBlock>): Boolean {
        // Blocks that are not article cards are not counted, so three blocks with only one card
        // fail.
        val articles = data.filterIsInstance<ArticleCardView>()

        return articles.size >= elementsNeeded
    }

}

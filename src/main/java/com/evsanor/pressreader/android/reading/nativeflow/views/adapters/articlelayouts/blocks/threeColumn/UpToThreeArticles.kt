/*
 * Checks whether a run of flow blocks can fill this three-column layout. It passes as soon as
 * there is at least one article card.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class UpToThreeArticles : Block {

    override val type: Int = 314

    override val elementsNeeded: Int = 3

    override fun validate(data: List<FlowBlock>): Boolean {
        val articles = data.filterIsInstance<ArticleCardView>()

        // This accepts as few as one card, fewer than elementsNeeded, so only an input with no
        // article cards fails.
        return articles.size >= 1
    }

}

/*
 * Checks whether a run of flow blocks can fill this three-column layout: it needs two or more
 * article cards, and the first card must have a top image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class TwoArticlesLeftImage : Block {

    override val type = 309

    override val elementsNeeded = 2

    override fun validate(data: List<FlowBlock>): Boolean {
        // Blocks that are not article cards are dropped, so articles[0] is the first card, not
        // data[0].
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            articles.size < elementsNeeded -> false
            articles[0].article.topImage == null -> false
            else -> true
        }
    }

}
